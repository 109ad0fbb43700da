/*
 * Bridges one dimension's MasterChunk to world saved data: reading replaces the MasterChunk
 * registered for that dimension, and writing serializes whatever MasterChunk.getFor returns for
 * it.
 */
package com.lorvato.omnichunk.server;

import com.lorvato.omnichunk.OmnichunkMod;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.DimensionType;
import net.minecraft.world.storage.WorldSavedData;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MasterChunkSavedData extends WorldSavedData {

    public static final String ID = "masterchunk";

    private static final Logger LOGGER = LogManager.getLogger(OmnichunkMod.ID);

    private final DimensionType dim;

    public MasterChunkSavedData(DimensionType dim) {
        super(ID);
        this.dim = dim;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // With an empty tag nothing is registered, so MasterChunk.getFor later creates a fresh
        // instance for the dimension.
        if (nbt.isEmpty()) {
            LOGGER.log(Level.DEBUG, "No saved MasterChunk data found");
            return;
        }
        MasterChunk masterChunk = new MasterChunk();
        masterChunk.deserializeNBT(nbt);
        MasterChunk.set(dim, masterChunk);
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        MasterChunk masterChunk = MasterChunk.getFor(dim);
        // The passed-in tag is ignored and the new tag from serializeNBT is returned instead.
        return masterChunk.serializeNBT();
    }

    @Override
    public boolean func_76188_b() {
        return true;
    }

}

/*
 * Ties MasterChunk's per-dimension registry to world load and unload. Loading hands the world's
 * saved-data manager a way to build a MasterChunkSavedData for the dimension, whose read step
 * fills the registry from stored data; unloading clears the registry entry.
 */
package com.lorvato.omnichunk.server;

import com.lorvato.omnichunk.OmnichunkMod;

import net.minecraft.world.DimensionType;
import net.minecraft.world.IWorld;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorldEventHandler {

    private static final Logger LOGGER = LogManager.getLogger(OmnichunkMod.ID);

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        // Only run on the server
        if (event.getWorld().func_201670_d()) {
            return;
        }

        ServerWorld world = (ServerWorld) event.getWorld();
        DimensionType dim = world.func_230315_m_();

        LOGGER.log(Level.DEBUG, "Loading world: {}", dim);

        DimensionSavedDataManager manager = world.func_217481_x();
        // The supplier gives the manager a MasterChunkSavedData bound to this dimension.
        manager.func_215752_a(() -> new MasterChunkSavedData(dim), MasterChunkSavedData.ID);
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        // Only run on the server
        if (event.getWorld().func_201670_d()) {
            return;
        }

        IWorld world = event.getWorld();
        DimensionType dim = world.func_230315_m_();

        LOGGER.log(Level.DEBUG, "Unloading world: {}", dim);

        // Storing null leaves a null value in the map; getFor treats it like a missing entry and
        // builds a new MasterChunk on next use.
        MasterChunk.set(dim, null);
    }

}

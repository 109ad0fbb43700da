/*
 * Builds the mod's event listeners when the mod is constructed. One ChunkTracker instance is
 * shared: it is registered on the bus itself and also handed to BlockEventHandler, so block edits
 * schedule work on the same tracker that later drains it.
 */
package com.lorvato.omnichunk;

import com.lorvato.omnichunk.server.BlockEventHandler;
import com.lorvato.omnichunk.server.ChunkTracker;
import com.lorvato.omnichunk.server.WorldEventHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod(OmnichunkMod.ID)
public class OmnichunkMod {

    public static final String ID = "lorvato-omnichunk";

    public OmnichunkMod() {
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        ChunkTracker chunkTracker = new ChunkTracker();
        MinecraftForge.EVENT_BUS.register(chunkTracker);
        MinecraftForge.EVENT_BUS.register(new BlockEventHandler(chunkTracker));
        MinecraftForge.EVENT_BUS.register(new WorldEventHandler());
    }

}

// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.world.chunk;

import net.minecraft.util.math.ChunkPos;

public interface IChunk {

    /** The chunk's position. */
    ChunkPos func_76632_l();

}

// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.event.world;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.IWorld;

/** A player's view takes in or leaves a chunk. */
public class ChunkWatchEvent extends WorldEvent {

    private final ChunkPos pos;

    public ChunkWatchEvent(IWorld world, ChunkPos pos) {
        super(world);
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public static class Watch extends ChunkWatchEvent {
        public Watch(IWorld world, ChunkPos pos) {
            super(world, pos);
        }
    }

    public static class UnWatch extends ChunkWatchEvent {
        public UnWatch(IWorld world, ChunkPos pos) {
            super(world, pos);
        }
    }

}

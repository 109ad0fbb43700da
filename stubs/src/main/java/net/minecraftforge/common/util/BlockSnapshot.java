// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.common.util;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

/** A position in a world, as one part of a multi-block placement. */
public class BlockSnapshot {

    private final IWorld world;
    private final BlockPos pos;

    public BlockSnapshot(IWorld world, BlockPos pos) {
        this.world = world;
        this.pos = pos;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The state now in the world at the position. */
    public BlockState getCurrentBlock() {
        return world.func_180495_p(pos);
    }

}

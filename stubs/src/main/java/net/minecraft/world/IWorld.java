// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.world;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.IChunk;

public interface IWorld extends IBlockReader {

    /** isRemote: true on the client side. */
    boolean func_201670_d();

    /** The world's dimension type. */
    DimensionType func_230315_m_();

    /** The chunk holding the position, the same object each time. */
    IChunk func_217349_x(BlockPos pos);

    /** The block state at the position. */
    BlockState func_180495_p(BlockPos pos);

    /** Sets the block state at the position. */
    boolean func_180501_a(BlockPos pos, BlockState state, int flags);

}

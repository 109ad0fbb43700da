// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.IChunk;

/**
 * Block states by position, air where nothing was set; setting a block fires no event.
 */
public class World implements IWorld {

    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<ChunkPos, IChunk> chunks = new HashMap<>();
    private final DimensionType dimensionType;
    private final boolean isRemote;

    public World(DimensionType dimensionType, boolean isRemote) {
        this.dimensionType = dimensionType;
        this.isRemote = isRemote;
    }

    @Override
    public boolean func_201670_d() {
        return isRemote;
    }

    @Override
    public DimensionType func_230315_m_() {
        return dimensionType;
    }

    @Override
    public IChunk func_217349_x(BlockPos pos) {
        ChunkPos chunkPos = new ChunkPos(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
        // IChunk has one method, so the chunk is a lambda returning its position.
        return chunks.computeIfAbsent(chunkPos, p -> () -> p);
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        return blockStates.getOrDefault(pos, Blocks.field_150350_a.func_176223_P());
    }

    @Override
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        blockStates.put(pos, state);
        return true;
    }

}

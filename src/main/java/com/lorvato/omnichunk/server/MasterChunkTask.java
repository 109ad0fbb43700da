package com.lorvato.omnichunk.server;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;

/**
 * One queued block replacement in the MasterChunk: the block state to set at a chunk-relative
 * position. Ids grow with each task, so a chunk's progress is the id of the last task it applied.
 */
public class MasterChunkTask {

    public final int id;
    public final BlockPos blockPos;
    public final BlockState blockState;

    public MasterChunkTask(int id, BlockPos blockPos, BlockState blockState) {
        this.id = id;
        this.blockPos = blockPos;
        this.blockState = blockState;
    }

}

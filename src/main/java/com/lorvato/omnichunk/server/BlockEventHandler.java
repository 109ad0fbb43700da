/*
 * Turns block placements and breaks into edits of the per-dimension MasterChunk, then asks the
 * shared ChunkTracker to mark that dimension's watched chunks dirty. Each handler returns early
 * when world.func_201670_d() is true, looks up the MasterChunk for the world's dimension, and
 * stores positions relative to the start of the chunk holding them, so one edit can be replayed
 * into many chunks.
 */
package com.lorvato.omnichunk.server;

import java.util.List;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DimensionType;
import net.minecraft.world.IWorld;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BlockEventHandler {

    private final ChunkTracker chunkTracker;

    public BlockEventHandler(ChunkTracker chunkTracker) {
        this.chunkTracker = chunkTracker;
    }

    @SubscribeEvent
    public void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        IWorld world = event.getWorld();
        if (world.func_201670_d()) {
            return;
        }

        DimensionType dim = world.func_230315_m_();
        MasterChunk masterChunk = MasterChunk.getFor(dim);

        BlockPos absolutePos = event.getPos();
        BlockPos chunkStart = world.func_217349_x(absolutePos).func_76632_l().func_206849_h();
        // MasterChunk.apply later rebuilds a position from each target chunk's start and this
        // value, so the edit lands at the matching spot in every chunk.
        BlockPos relativePos = absolutePos.func_177973_b(chunkStart);

        // replaceBlock returns false only when isBlockAllowed rejects the state; then no task is
        // added and nothing is scheduled.
        boolean changed = masterChunk.replaceBlock(relativePos, event.getPlacedBlock());
        if (changed) {
            chunkTracker.scheduleUpdate(dim);
        }
    }

    @SubscribeEvent
    public void onMultiBlockPlaced(BlockEvent.EntityMultiPlaceEvent event) {
        IWorld world = event.getWorld();
        if (world.func_201670_d()) {
            return;
        }

        DimensionType dim = world.func_230315_m_();
        MasterChunk masterChunk = MasterChunk.getFor(dim);

        MultiBlock multiBlock = new MultiBlock();
        boolean changed = false;

        List<BlockSnapshot> replacedBlockSnapshots = event.getReplacedBlockSnapshots();
        for (BlockSnapshot blockSnapshot : replacedBlockSnapshots) {
            BlockPos absolutePos = blockSnapshot.getPos();
            BlockPos chunkStart = world.func_217349_x(absolutePos).func_76632_l().func_206849_h();
            BlockPos relativePos = absolutePos.func_177973_b(chunkStart);
            // The compound assignment still calls replaceBlock for every snapshot after one has
            // returned true.
            changed |= masterChunk.replaceBlock(relativePos, blockSnapshot.getCurrentBlock());
            // Each position joins the group, accepted or not, so breaking any of them later clears
            // the whole group.
            multiBlock.addBlockAt(relativePos);
        }

        if (changed) {
            // The group is kept only when at least one block was accepted.
            masterChunk.addMultiBlock(multiBlock);
            chunkTracker.scheduleUpdate(dim);
        }
    }

    @SubscribeEvent
    public void onBlockBroken(BlockEvent.BreakEvent event) {
        IWorld world = event.getWorld();
        if (world.func_201670_d()) {
            return;
        }

        DimensionType dim = world.func_230315_m_();
        MasterChunk masterChunk = MasterChunk.getFor(dim);

        BlockPos absolutePos = event.getPos();
        BlockPos chunkStart = world.func_217349_x(absolutePos).func_76632_l().func_206849_h();
        BlockPos relativePos = absolutePos.func_177973_b(chunkStart);

        // For a position inside a recorded MultiBlock, every position of that group gets a
        // replacement task with the default state of Blocks.field_150350_a, and the group is
        // forgotten.
        masterChunk.removeBlock(relativePos);

        // Scheduled unconditionally, since removeBlock reports no result.
        chunkTracker.scheduleUpdate(dim);
    }

}

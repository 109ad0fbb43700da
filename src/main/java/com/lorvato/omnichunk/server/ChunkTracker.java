/*
 * Decides which loaded chunks receive MasterChunk edits and when. Watch and UnWatch events add and
 * remove chunk entries, BlockEventHandler calls scheduleUpdate after an edit to re-mark every
 * watched chunk of that dimension, and each server world tick runs MasterChunk.apply on dirty
 * chunks until the time budget is spent, leaving the rest for later ticks.
 */
package com.lorvato.omnichunk.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.DimensionType;
import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.IChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.ChunkWatchEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * Per dimension, tracks the watched chunks (once per Watch event, so once per player watching) and
 * the subset still needing MasterChunk tasks applied; dirty chunks are drained within a time budget
 * on each world tick.
 */
public class ChunkTracker {

    /**
     * Checked after each chunk, so a tick handles at least one chunk whenever any is dirty and can
     * overrun by the cost of the last one.
     */
    private static final long MAX_CHUNK_UPDATE_TIME_MS = 5;

    /**
     * A List rather than a Set: a chunk watched by two players appears twice and stays until both
     * have unwatched it.
     */
    private final Map<DimensionType, List<IChunk>> watchedChunksByDimension = new HashMap<>();
    /**
     * A Set, so repeated watching or scheduling never queues a chunk twice.
     */
    private final Map<DimensionType, Set<IChunk>> dirtyChunksByDimension = new HashMap<>();

    @SubscribeEvent
    public void onChunkWatched(ChunkWatchEvent.Watch event) {
        IWorld world = event.getWorld();
        DimensionType dim = world.func_230315_m_();
        IChunk chunk = world.func_217349_x(event.getPos().func_206849_h());
        trackChunk(dim, chunk);
    }

    @SubscribeEvent
    public void onChunkUnwatched(ChunkWatchEvent.UnWatch event) {
        IWorld world = event.getWorld();
        DimensionType dim = world.func_230315_m_();
        IChunk chunk = world.func_217349_x(event.getPos().func_206849_h());
        untrackChunk(dim, chunk);
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only run this code for the logical server
        if (event.side != LogicalSide.SERVER) {
            return;
        }

        DimensionType dim = event.world.func_230315_m_();
        Collection<IChunk> dirtyChunks = getDirtyChunks(dim);
        // Handled chunks are removed after the loop, because removing from dirtyChunks while
        // iterating it would throw ConcurrentModificationException.
        Set<IChunk> processedChunks = new HashSet<>();

        MasterChunk masterChunk = MasterChunk.getFor(dim);
        long startTime = System.currentTimeMillis();
        for (IChunk chunk : dirtyChunks) {
            masterChunk.apply(event.world, chunk);
            processedChunks.add(chunk);

            // Bail out if we're running out of time
            long timeElapsed = System.currentTimeMillis() - startTime;
            if (timeElapsed > MAX_CHUNK_UPDATE_TIME_MS) {
                break;
            }
        }

        // Forget about dirty chunks
        dirtyChunks.removeAll(processedChunks);
    }

    private void trackChunk(DimensionType dim, IChunk chunk) {
        getWatchedChunks(dim).add(chunk);
        // A newly watched chunk is marked dirty so it catches up on tasks it has not yet applied;
        // MasterChunk's per-chunk progress decides which ones.
        getDirtyChunks(dim).add(chunk);
    }

    private void untrackChunk(DimensionType dim, IChunk chunk) {
        // Removes one watcher's entry; the chunk stays dirty while another player still watches it.
        getWatchedChunks(dim).remove(chunk);
        if (!getWatchedChunks(dim).contains(chunk)) {
            getDirtyChunks(dim).remove(chunk);
        }
    }

    /**
     * Creates and stores an empty list on first access, so callers never get null; the live list
     * is returned.
     */
    public Collection<IChunk> getWatchedChunks(DimensionType dim) {
        List<IChunk> watchedChunks = watchedChunksByDimension.get(dim);
        if (watchedChunks == null) {
            watchedChunks = new ArrayList<>();
            watchedChunksByDimension.put(dim, watchedChunks);
        }
        return watchedChunks;
    }

    private Collection<IChunk> getDirtyChunks(DimensionType dim) {
        Set<IChunk> dirtyChunks = dirtyChunksByDimension.get(dim);
        if (dirtyChunks == null) {
            dirtyChunks = new HashSet<>();
            dirtyChunksByDimension.put(dim, dirtyChunks);
        }
        return dirtyChunks;
    }

    public void scheduleUpdate(DimensionType dim) {
        // Only currently watched chunks are marked; others catch up when next watched, since
        // trackChunk marks them dirty.
        getDirtyChunks(dim).addAll(getWatchedChunks(dim));
    }

}

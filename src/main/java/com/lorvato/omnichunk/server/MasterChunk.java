package com.lorvato.omnichunk.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lorvato.omnichunk.OmnichunkMod;
import com.lorvato.omnichunk.common.ChunkUtils;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.DimensionType;
import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.IChunk;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.common.util.INBTSerializable;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A per-dimension list of block replacements in chunk-relative positions, replayed into each
 * chunk. chunkProgress records the id of the last task applied per chunk, so only newer tasks run.
 */
public class MasterChunk implements INBTSerializable<CompoundNBT> {

    private static final Logger LOGGER = LogManager.getLogger(OmnichunkMod.ID);

    private static final String NBT_KEY_HEIGHT = "Height";
    private static final String NBT_KEY_CHUNK_PROGRESS = "ChunkProgress";
    private static final String NBT_KEY_MULTI_BLOCKS = "MultiBlocks";
    private static final String NBT_KEY_TASKS = "Tasks";
    private static final String NBT_KEY_LAST_TASK_ID = "LastTaskId";
    private static final String NBT_KEY_TASK_ID = "TaskId";
    private static final String NBT_KEY_TASK_BLOCK_STATE = "TaskBlockState";
    private static final String NBT_KEY_X = "X";
    private static final String NBT_KEY_Y = "Y";
    private static final String NBT_KEY_Z = "Z";

    /**
     * One instance per dimension; getFor creates a blank one when none is stored, including after
     * set(dim, null).
     */
    private static Map<DimensionType, MasterChunk> masterChunks = new HashMap<>();

    private int height; // TODO: do we need this?
    private final Map<ChunkPos, Integer> chunkProgress = new HashMap<>();
    private final List<MultiBlock> multiBlocks = new ArrayList<>();
    /**
     * Kept in ascending id order: new tasks are appended with increasing ids and removal keeps the
     * order. apply and findNextTaskIndexToApplyToChunk rely on this.
     */
    private List<MasterChunkTask> tasks;
    /**
     * Only ever increases, so a later task always has a higher id than every earlier one.
     */
    private int nextTaskId;

    public static MasterChunk getFor(DimensionType dimensionType) {
        MasterChunk masterChunk = masterChunks.get(dimensionType);
        if (masterChunk == null) {
            masterChunk = new MasterChunk(dimensionType.func_241513_m_());
            masterChunks.put(dimensionType, masterChunk);
        }
        return masterChunk;
    }

    public static void set(DimensionType dimensionType, MasterChunk masterChunk) {
        masterChunks.put(dimensionType, masterChunk);
    }

    /**
     * Leaves tasks null until deserializeNBT calls init, so nothing else may run on this instance
     * before that.
     */
    public MasterChunk() {
        // Empty constructor - deserializeNBT() initialises the Master Chunk
    }

    public MasterChunk(int height) {
        init(height);
    }

    private void init(int height) {
        this.height = height;
        // Initial capacity only, one slot per block position in the column: height 256 gives 16 *
        // 16 * 256 = 65536.
        tasks = new ArrayList<>(ChunkUtils.CHUNK_SIZE * ChunkUtils.CHUNK_SIZE * height);
    }

    /**
     * Returns true when a task was queued; callers use this to decide whether to schedule an
     * update.
     */
    public boolean replaceBlock(BlockPos localBlockPos, BlockState blockState) {
        if (!isBlockAllowed(blockState)) {
            return false;
        }

        LOGGER.log(Level.DEBUG, "Setting Block in MasterChunk at: {}, {}, {}",
                localBlockPos.func_177958_n(),
                localBlockPos.func_177956_o(),
                localBlockPos.func_177952_p());

        addTaskToReplaceBlock(localBlockPos, blockState);

        return true;
    }

    private void addTaskToReplaceBlock(BlockPos blockPos, BlockState blockState) {
        MasterChunkTask task = new MasterChunkTask(nextTaskId, blockPos, blockState);

        // Search the task list for an older task to update this block by removing it
        removePreviousTask(blockPos);

        // Appending keeps the list in id order.
        tasks.add(task);

        // Increment the next task ID, so that each task is unique
        nextTaskId++;
    }

    /**
     * Find the previous task that was updating the same block, and remove it from the task list.
     *
     * This keeps the task list at a minimum size and avoids the MasterChunk calling setBlockState multiple times
     * on any given block.
     *
     * Callers should call this before (not after!) adding a new task for the block.
     *
     * @param blockPos
     *      Block that was modified by a previous task
     */
    private void removePreviousTask(BlockPos blockPos) {
        // Scans from the newest task. The add path removes the old task before adding, so at most
        // one task exists per position.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            MasterChunkTask task = tasks.get(i);
            if (!task.blockPos.equals(blockPos)) {
                continue;
            }

            // Found previous task - remove it
            tasks.remove(i);
            break;
        }
    }

    public void removeBlock(BlockPos relativePos) {
        // Positions outside any MultiBlock are replaced singly; a position inside one replaces the
        // whole group.
        MultiBlock multiBlock = findContainingMultiBlock(relativePos);
        if (multiBlock == null) {
            replaceBlock(relativePos, Blocks.field_150350_a.func_176223_P());
            return;
        }

        // Breaking any part of a MultiBlock removes the whole MultiBlock
        for (BlockPos multiBlockPos : multiBlock.getPositions()) {
            replaceBlock(multiBlockPos, Blocks.field_150350_a.func_176223_P());
        }
        // Only the one MultiBlock found is removed, even if other MultiBlocks also contain the
        // position.
        multiBlocks.remove(multiBlock);
    }

    private MultiBlock findContainingMultiBlock(BlockPos relativePos) {
        return multiBlocks.stream()
                .filter(multiBlock -> multiBlock.contains(relativePos))
                .findAny()
                .orElse(null);
    }

    public void addMultiBlock(MultiBlock multiBlock) {
        multiBlocks.add(multiBlock);
    }

    private boolean isBlockAllowed(BlockState blockState) {
        // TODO: custom Block for users to place, which makes it easier for them to know which blocks they can place

        return true;
    }

    /**
     * Replays in order every task newer than the chunk's recorded progress, then records the
     * newest id. Safe to call repeatedly for the same chunk.
     */
    public void apply(IWorld world, IChunk chunk) {
        // If the Master Chunk has no tasks, then there is nothing for us to do
        if (tasks.isEmpty()) {
            return;
        }

        // This is an index, not an id: ids have gaps where older tasks were removed.
        int nextTaskIndex = findNextTaskIndexToApplyToChunk(chunk);

        // Apply all remaining tasks to the chunk
        int numTasks = tasks.size();
        for (int i = nextTaskIndex; i < numTasks; i++) {
            MasterChunkTask task = tasks.get(i);
            apply(task, world, chunk);
        }

        // Mark the chunk as up-to-date with the last task we've applied
        chunkProgress.put(chunk.func_76632_l(), tasks.get(numTasks - 1).id);
    }

    /**
     * Index of the first task whose id exceeds the chunk's last applied id, or tasks.size() when
     * up to date, so apply's loop runs zero times. Example: ids [2, 5, 9] with last applied 5 give
     * index 2.
     */
    private int findNextTaskIndexToApplyToChunk(IChunk chunk) {
        // Check whether this chunk is recorded in our progress map
        Integer lastTaskId = chunkProgress.get(chunk.func_76632_l());
        if (lastTaskId == null) {
            // This is a new chunk that the Master Chunk hasn't seen before
            // We'll need to apply all of the tasks we've got
            return 0;
        }

        // Scan for the next task to apply to this chunk (i.e.
        // the first one after the id we previously applied)
        for (int i = tasks.size() - 1; i >= 0; i--) {
            MasterChunkTask task = tasks.get(i);

            if (task.id <= lastTaskId) {
                return i + 1;
            }
        }

        // Reached when every remaining task is newer than the recorded id, so all of them run.
        return 0;
    }

    private void apply(MasterChunkTask task, IWorld world, IChunk chunk) {
        BlockPos chunkStart = chunk.func_76632_l().func_206849_h();
        // Task positions are offsets within a chunk, so adding this chunk's start gives the world
        // position.
        BlockPos absoluteBlockPos = chunkStart.func_177971_a(task.blockPos);

        BlockState currentBlockState = world.func_180495_p(absoluteBlockPos);
        // Whole states are compared, so another state of the same block, such as another
        // orientation, is still set.
        if (isSameBlock(task.blockState, currentBlockState)) {
            // If we're setting the same block that is already there,
            // then don't trigger any game events to update neighbors
            // etc
            return;
        }

        // The task is skipped for this chunk, but the chunk's progress still moves past it, so it
        // is not retried.
        if (!canBeReplaced(currentBlockState)) {
            return;
        }

        world.func_180501_a(absoluteBlockPos, task.blockState, Constants.BlockFlags.DEFAULT);
    }

    private boolean isSameBlock(BlockState bs1, BlockState bs2) {
        return bs1.equals(bs2);
    }

    /**
     * Check whether a given block should be replaced by the Master Chunk as it
     * terraforms the area, or whether it should be left intact.
     * @param blockState
     *      Block to check
     * @return
     *      True if the block can be replaced, false if it is left intact
     */
    private boolean canBeReplaced(BlockState blockState) {
        // If the block is indestructible, then do not replace it
        if (isIndestructible(blockState)) {
            return false;
        }

        // TODO: check if the underlying gameplay actually expects the block to exist - e.g. ore, spawner, etc
        // TODO: check if the block is part of a multi-block structure

        return true;
    }

    /**
     * Indestructible blocks report a hardness of -1.
     */
    private boolean isIndestructible(BlockState blockState) {
        // Called with a null world and position; -1.0f is compared exactly.
        return blockState.func_185887_b(null, null) == -1.0f;
    }

    @Override
    public CompoundNBT serializeNBT() {
        LOGGER.log(Level.DEBUG, "Serializing MasterChunk");

        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74768_a(NBT_KEY_HEIGHT, height); // TODO: can we infer this?  if it changes, remove all tasks

        // nextTaskId is not saved; deserializeNBT rebuilds it from the highest loaded task id.
        nbt.func_218657_a(NBT_KEY_CHUNK_PROGRESS, serializeChunkProgressNBT());
        nbt.func_218657_a(NBT_KEY_TASKS, serializeTasksNBT());
        nbt.func_218657_a(NBT_KEY_MULTI_BLOCKS, serializeMultiBlocksNBT());

        return nbt;
    }

    private ListNBT serializeChunkProgressNBT() {
        ListNBT listNbt = new ListNBT();
        for (Map.Entry<ChunkPos, Integer> entry : chunkProgress.entrySet()) {
            ChunkPos chunkPos = entry.getKey();
            int lastTaskId = entry.getValue();
            CompoundNBT entryNbt = serializeChunkProgressEntryNBT(chunkPos, lastTaskId);
            listNbt.add(entryNbt);
        }
        return listNbt;
    }

    private CompoundNBT serializeChunkProgressEntryNBT(ChunkPos chunkPos, int lastTaskId) {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74768_a(NBT_KEY_X, chunkPos.field_77276_a);
        nbt.func_74768_a(NBT_KEY_Z, chunkPos.field_77275_b);
        nbt.func_74768_a(NBT_KEY_LAST_TASK_ID, lastTaskId);
        return nbt;
    }

    private ListNBT serializeTasksNBT() {
        ListNBT listNbt = new ListNBT();
        for (MasterChunkTask task : tasks) {
            listNbt.add(serializeTaskNbt(task));
        }
        return listNbt;
    }

    private CompoundNBT serializeTaskNbt(MasterChunkTask task) {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74768_a(NBT_KEY_TASK_ID, task.id);
        nbt.func_74768_a(NBT_KEY_X, task.blockPos.func_177958_n());
        nbt.func_74768_a(NBT_KEY_Y, task.blockPos.func_177956_o());
        nbt.func_74768_a(NBT_KEY_Z, task.blockPos.func_177952_p());
        nbt.func_218657_a(NBT_KEY_TASK_BLOCK_STATE, NBTUtil.func_190009_a(task.blockState));
        return nbt;
    }

    private ListNBT serializeMultiBlocksNBT() {
        ListNBT listNbt = new ListNBT();
        for (MultiBlock multiBlock : multiBlocks) {
            listNbt.add(serializeMultiBlockNbt(multiBlock));
        }
        return listNbt;
    }

    /**
     * Each MultiBlock becomes a list of X/Y/Z compounds, so the outer list holds lists.
     */
    private ListNBT serializeMultiBlockNbt(MultiBlock multiBlock) {
        ListNBT listNbt = new ListNBT();
        for (BlockPos pos : multiBlock.getPositions()) {
            CompoundNBT posNbt = new CompoundNBT();
            posNbt.func_74768_a(NBT_KEY_X, pos.func_177958_n());
            posNbt.func_74768_a(NBT_KEY_Y, pos.func_177956_o());
            posNbt.func_74768_a(NBT_KEY_Z, pos.func_177952_p());
            listNbt.add(posNbt);
        }
        return listNbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        LOGGER.log(Level.DEBUG, "Deserializing MasterChunk");

        int height = nbt.func_74762_e(NBT_KEY_HEIGHT);
        // init must come first: it creates the tasks list that the loop below appends to.
        init(height);

        ListNBT chunkProgressListNbt = nbt.func_150295_c(NBT_KEY_CHUNK_PROGRESS, Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < chunkProgressListNbt.size(); i++) {
            CompoundNBT chunkProgressNbt = (CompoundNBT) chunkProgressListNbt.get(i);

            int chunkX = chunkProgressNbt.func_74762_e(NBT_KEY_X);
            int chunkZ = chunkProgressNbt.func_74762_e(NBT_KEY_Z);
            int progress = chunkProgressNbt.func_74762_e(NBT_KEY_LAST_TASK_ID);

            chunkProgress.put(new ChunkPos(chunkX, chunkZ), progress);
        }

        ListNBT taskListNbt = nbt.func_150295_c(NBT_KEY_TASKS, Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < taskListNbt.size(); i++) {
            CompoundNBT taskNbt = (CompoundNBT) taskListNbt.get(i);

            CompoundNBT blockStateNbt = (CompoundNBT) taskNbt.func_74781_a(NBT_KEY_TASK_BLOCK_STATE);

            int taskId = taskNbt.func_74762_e(NBT_KEY_TASK_ID);
            int taskX = taskNbt.func_74762_e(NBT_KEY_X);
            int taskY = taskNbt.func_74762_e(NBT_KEY_Y);
            int taskZ = taskNbt.func_74762_e(NBT_KEY_Z);
            // Tasks are appended in saved order, which keeps them in id order.
            tasks.add(new MasterChunkTask(taskId, new BlockPos(taskX, taskY, taskZ), NBTUtil.func_190008_d(blockStateNbt)));

            // New tasks must get IDs after every loaded task
            nextTaskId = Math.max(nextTaskId, taskId + 1);
        }

        // TAG_LIST because each entry is itself the position list written by
        // serializeMultiBlockNbt.
        ListNBT multiBlockListNbt = nbt.func_150295_c(NBT_KEY_MULTI_BLOCKS, Constants.NBT.TAG_LIST);
        for (int i = 0; i < multiBlockListNbt.size(); i++) {
            ListNBT multiBlockPositionsNbt = (ListNBT) multiBlockListNbt.get(i);

            MultiBlock multiBlock = new MultiBlock();
            multiBlocks.add(multiBlock);

            for (int j = 0; j < multiBlockPositionsNbt.size(); j++) {
                CompoundNBT position = (CompoundNBT) multiBlockPositionsNbt.get(j);
                int x = position.func_74762_e(NBT_KEY_X);
                int y = position.func_74762_e(NBT_KEY_Y);
                int z = position.func_74762_e(NBT_KEY_Z);
                multiBlock.addBlockAt(new BlockPos(x, y, z));
            }
        }
    }

}

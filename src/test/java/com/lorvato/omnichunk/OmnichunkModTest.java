/*
 * Drives the mod through whole scenarios: chunks are watched, blocks are placed or broken through
 * helpers that copy the host's order of world change and event, server ticks are posted, and block
 * states are read back to check what the mod copied into other chunks. Every scenario shares the
 * single mod built before all tests and the global event bus. The worlds it uses write saved data
 * into the per-test temporary folder, which lets one test reload its own edits. The helpers turn a
 * chunk coordinate plus a chunk-relative spot into a world position, so one spot can be compared
 * across chunks.
 */
package com.lorvato.omnichunk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ChunkWatchEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * Runs the mod as the host joins it: constructed once, fed events on the bus, read back from the
 * world. Each test has its own dimension, since the mod keeps its edits per dimension.
 */
class OmnichunkModTest {

    /**
     * Chunk-relative; at() adds the chunk's start, so SPOT in chunk (1, 0) is world (19, 64, 5)
     * and in chunk (-1, -2) is (-13, 64, -27).
     */
    private static final BlockPos SPOT = new BlockPos(3, 64, 5);
    private static final BlockPos ABOVE_SPOT = new BlockPos(3, 65, 5);
    /**
     * Every position never set reads back as this block's default state, so an untouched chunk
     * reports AIR.
     */
    private static final Block AIR = Blocks.field_150350_a;

    /**
     * An instance field, so JUnit gives each test method its own empty folder and saved edits
     * never leak between tests.
     */
    @TempDir
    File save;

    @BeforeAll
    static void loadMod() {
        // The instance is not kept; from here on the tests reach the mod only through events
        // posted on the bus.
        new OmnichunkMod();
    }

    @Test
    void placedBlockIsReplayedInEveryWatchedChunkOnly() {
        // DimensionType defines no equals, so this new object is distinct from every other test's
        // dimension.
        ServerWorld world = loadWorld(new DimensionType(256));
        // Arguments are x, z pairs: chunks (0, 0), (1, 0) and (-1, -2).
        watch(world, 0, 0, 1, 0, -1, -2);

        place(world, at(0, 0, SPOT), Blocks.STONE);
        // Edits are checked only after ticks, since the test expects them to be applied during
        // server ticks.
        tick(world);

        assertEquals(Blocks.STONE, blockAt(world, 1, 0, SPOT));
        assertEquals(Blocks.STONE, blockAt(world, -1, -2, SPOT));
        // Chunk (2, 2) was never watched, so it must stay untouched.
        assertEquals(AIR, blockAt(world, 2, 2, SPOT));

        // Another state of the block already there is still set.
        BlockState logAlongX = Blocks.OAK_LOG.withProperties("axis=x");
        set(world, at(1, 0, ABOVE_SPOT), Blocks.OAK_LOG);
        place(world, at(0, 0, ABOVE_SPOT), logAlongX);
        tick(world);
        // Whole states are compared because the block alone would already match; withProperties
        // hands out one shared state per property string.
        assertEquals(logAlongX, world.func_180495_p(at(1, 0, ABOVE_SPOT)));
    }

    @Test
    void brokenBlockBecomesAirInEveryWatchedChunk() {
        ServerWorld world = loadWorld(new DimensionType(256));
        watch(world, 0, 0, 1, 0);
        place(world, at(0, 0, SPOT), Blocks.STONE);
        tick(world);

        // Broken in chunk (1, 0), not where it was placed, so the break must also spread back to
        // chunk (0, 0).
        breakBlock(world, at(1, 0, SPOT));
        tick(world);

        assertEquals(AIR, blockAt(world, 0, 0, SPOT));
        assertEquals(AIR, blockAt(world, 1, 0, SPOT));
    }

    @Test
    void multiBlockIsPlacedAndClearedAsOneGroup() {
        ServerWorld world = loadWorld(new DimensionType(256));
        watch(world, 0, 0, 1, 1);

        placeDoor(world, 0, 0);
        tick(world);
        assertEquals(Blocks.OAK_DOOR, blockAt(world, 1, 1, SPOT));
        assertEquals(Blocks.OAK_DOOR, blockAt(world, 1, 1, ABOVE_SPOT));

        // Only the upper half of the copy is broken; every half in both chunks is expected to
        // become air.
        breakBlock(world, at(1, 1, ABOVE_SPOT));
        tick(world);
        for (BlockPos part : Arrays.asList(SPOT, ABOVE_SPOT)) {
            assertEquals(AIR, blockAt(world, 0, 0, part));
            assertEquals(AIR, blockAt(world, 1, 1, part));
        }
    }

    @Test
    void watchedChunkCatchesUpOnlyOnWhatItLacks() {
        ServerWorld world = loadWorld(new DimensionType(256));
        watch(world, 0, 0);
        place(world, at(0, 0, SPOT), Blocks.STONE);
        tick(world);

        watch(world, 5, 5);
        tick(world);
        assertEquals(Blocks.STONE, blockAt(world, 5, 5, SPOT));

        // One watcher leaving stops edits reaching chunk (5, 5) until it is watched again.
        post(new ChunkWatchEvent.UnWatch(world, new ChunkPos(5, 5)));
        // Changed outside the mod while unwatched: the stone edit it already had must not return.
        set(world, at(5, 5, SPOT), Blocks.DIRT);
        place(world, at(0, 0, ABOVE_SPOT), Blocks.STONE);
        tick(world);
        // Still air: edits made while unwatched wait.
        assertEquals(AIR, blockAt(world, 5, 5, ABOVE_SPOT));

        watch(world, 5, 5);
        tick(world);
        assertEquals(Blocks.STONE, blockAt(world, 5, 5, ABOVE_SPOT));
        // On re-watch only the newer edit is applied, leaving the outside dirt in place.
        assertEquals(Blocks.DIRT, blockAt(world, 5, 5, SPOT));

        // A second player watches it too; the first one leaving must not stop its edits.
        watch(world, 5, 5);
        post(new ChunkWatchEvent.UnWatch(world, new ChunkPos(5, 5)));
        place(world, at(0, 0, SPOT), Blocks.STONE);
        tick(world);
        assertEquals(Blocks.STONE, blockAt(world, 5, 5, SPOT));
    }

    @Test
    void editsAreSavedAndLoadedWithTheWorld() {
        DimensionType dim = new DimensionType(256);
        ServerWorld world = loadWorld(dim);
        watch(world, 0, 0);
        placeDoor(world, 0, 0);
        place(world, at(0, 0, new BlockPos(8, 70, 8)), Blocks.STONE);
        tick(world);
        // Writes dirty saved data to the folder before the unload.
        world.func_217481_x().save();
        post(new WorldEvent.Unload(world));

        // Unloaded edits are forgotten: a world of that dimension with no save has none.
        ServerWorld unsaved = new ServerWorld(dim, new File(save, "unsaved"));
        post(new WorldEvent.Load(unsaved));
        watch(unsaved, 7, 7);
        tick(unsaved);
        assertEquals(AIR, blockAt(unsaved, 7, 7, SPOT));
        post(new WorldEvent.Unload(unsaved));

        // Same folder as the first world, so the saved edits are read back.
        ServerWorld reloaded = loadWorld(dim);
        watch(reloaded, -3, 4);
        tick(reloaded);
        assertEquals(Blocks.STONE, blockAt(reloaded, -3, 4, new BlockPos(8, 70, 8)));
        assertEquals(Blocks.OAK_DOOR, blockAt(reloaded, -3, 4, SPOT));
        assertEquals(Blocks.OAK_DOOR, blockAt(reloaded, -3, 4, ABOVE_SPOT));

        breakBlock(reloaded, at(-3, 4, SPOT));
        tick(reloaded);
        // Breaking the lower half clears the upper one, so the door group survived saving too.
        assertEquals(AIR, blockAt(reloaded, -3, 4, ABOVE_SPOT));
    }

    @Test
    void spotsThatNeedNoChangeAreLeftAlone() {
        // An array so the anonymous subclass can increment a counter captured from this method.
        int[] sets = {0};
        ServerWorld world = new ServerWorld(new DimensionType(256), save) {
            @Override
            public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
                sets[0]++;
                return super.func_180501_a(pos, state, flags);
            }
        };
        // Posted by hand because loadWorld would build a plain, uncounted world.
        post(new WorldEvent.Load(world));
        watch(world, 0, 0, 1, 0, 2, 0);
        set(world, at(1, 0, SPOT), Blocks.BEDROCK);
        set(world, at(2, 0, SPOT), Blocks.STONE);

        // Reset after the two set calls above, which the override also counts.
        sets[0] = 0;
        place(world, at(0, 0, SPOT), Blocks.STONE);
        tick(world);

        // Bedrock's hardness is -1, marking it indestructible, and it is expected to stay.
        assertEquals(Blocks.BEDROCK, blockAt(world, 1, 0, SPOT));
        // Only the place itself sets a block: chunk (0, 0) and (2, 0) hold stone already.
        assertEquals(1, sets[0]);
    }

    @Test
    void clientEventsChangeNothing() {
        DimensionType dim = new DimensionType(256);
        ServerWorld world = loadWorld(dim);
        // isRemote is true, so this world is the client side.
        World client = new World(dim, true);
        watch(world, 0, 0, 1, 0);

        post(new BlockEvent.EntityPlaceEvent(client, at(0, 0, SPOT), Blocks.STONE.func_176223_P()));
        set(client, at(0, 0, ABOVE_SPOT), Blocks.OAK_DOOR);
        post(new BlockEvent.EntityMultiPlaceEvent(client,
                Arrays.asList(new BlockSnapshot(client, at(0, 0, ABOVE_SPOT)))));
        tick(world);
        assertEquals(AIR, blockAt(world, 1, 0, SPOT));
        assertEquals(AIR, blockAt(world, 1, 0, ABOVE_SPOT));

        place(world, at(0, 0, SPOT), Blocks.STONE);
        // A client-side tick on the server world must not apply the pending stone.
        post(new TickEvent.WorldTickEvent(LogicalSide.CLIENT, world));
        assertEquals(AIR, blockAt(world, 1, 0, SPOT));

        post(new BlockEvent.BreakEvent(client, at(0, 0, SPOT)));
        post(new WorldEvent.Unload(client));
        post(new WorldEvent.Load(client));
        tick(world);
        // None of the client events disturbed the server edit, so the next server tick still
        // applies it.
        assertEquals(Blocks.STONE, blockAt(world, 1, 0, SPOT));
    }

    @Test
    void eachDimensionKeepsItsOwnEdits() {
        ServerWorld overworld = loadWorld(new DimensionType(256));
        // A different height, but what matters is that it is a separate dimension object.
        ServerWorld nether = loadWorld(new DimensionType(128));
        watch(overworld, 0, 0, 1, 0);
        watch(nether, 0, 0, 1, 0);

        place(overworld, at(0, 0, SPOT), Blocks.STONE);
        tick(overworld);
        tick(nether);

        assertEquals(Blocks.STONE, blockAt(overworld, 1, 0, SPOT));
        assertEquals(AIR, blockAt(nether, 1, 0, SPOT));
    }

    @Test
    void blockEditedTwiceEndsWithTheNewerBlock() {
        ServerWorld world = loadWorld(new DimensionType(256));
        watch(world, 0, 0, 1, 0);
        place(world, at(0, 0, SPOT), Blocks.STONE);
        tick(world);

        place(world, at(0, 0, SPOT), Blocks.DIRT);
        watch(world, 2, 0);
        // The newer dirt arrives before any tick, and chunk (2, 0) joins late; both copies must
        // end with dirt.
        tick(world);

        assertEquals(Blocks.DIRT, blockAt(world, 1, 0, SPOT));
        assertEquals(Blocks.DIRT, blockAt(world, 2, 0, SPOT));
    }

    private ServerWorld loadWorld(DimensionType dim) {
        ServerWorld world = new ServerWorld(dim, save);
        post(new WorldEvent.Load(world));
        return world;
    }

    private static void post(Object event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    /** Watches the chunks at the given x, z pairs. */
    private static void watch(World world, int... chunkCoordinates) {
        // Steps by two; an odd count throws ArrayIndexOutOfBoundsException on the last, unpaired
        // value.
        for (int i = 0; i < chunkCoordinates.length; i += 2) {
            post(new ChunkWatchEvent.Watch(world, new ChunkPos(chunkCoordinates[i], chunkCoordinates[i + 1])));
        }
    }

    private static void tick(World world) {
        // Ten ticks per call, so edits applied over several ticks still land before the asserts.
        for (int i = 0; i < 10; i++) {
            post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, world));
        }
    }

    private static BlockPos at(int chunkX, int chunkZ, BlockPos relativePos) {
        // Example: chunk (1, 0) starts at (16, 0, 0); plus SPOT (3, 64, 5) gives (19, 64, 5).
        return new ChunkPos(chunkX, chunkZ).func_206849_h().func_177971_a(relativePos);
    }

    private static Block blockAt(World world, int chunkX, int chunkZ, BlockPos relativePos) {
        // Returns only the block, so differing states of one block compare equal here.
        return world.func_180495_p(at(chunkX, chunkZ, relativePos)).func_177230_c();
    }

    private static void set(World world, BlockPos pos, Block block) {
        // Setting a block posts no event, so the mod never hears of these changes.
        world.func_180501_a(pos, block.func_176223_P(), Constants.BlockFlags.DEFAULT);
    }

    /** The host sets the block, then fires the place event. */
    private static void place(World world, BlockPos pos, Block block) {
        place(world, pos, block.func_176223_P());
    }

    private static void place(World world, BlockPos pos, BlockState state) {
        // The block is set before the event, so the event reports a change already in the world.
        world.func_180501_a(pos, state, Constants.BlockFlags.DEFAULT);
        post(new BlockEvent.EntityPlaceEvent(world, pos, state));
    }

    /** The host fires the break event, then removes the block. */
    private static void breakBlock(World world, BlockPos pos) {
        // Posted while the block is still there; the block is removed only afterwards.
        post(new BlockEvent.BreakEvent(world, pos));
        set(world, pos, AIR);
    }

    /** A door in two parts at SPOT and above it in the chunk. */
    private static void placeDoor(World world, int chunkX, int chunkZ) {
        set(world, at(chunkX, chunkZ, SPOT), Blocks.OAK_DOOR);
        set(world, at(chunkX, chunkZ, ABOVE_SPOT), Blocks.OAK_DOOR);
        // Each snapshot reads the world's current block, so both halves must be set before this
        // event.
        post(new BlockEvent.EntityMultiPlaceEvent(world, Arrays.asList(
                new BlockSnapshot(world, at(chunkX, chunkZ, SPOT)),
                new BlockSnapshot(world, at(chunkX, chunkZ, ABOVE_SPOT)))));
    }

}

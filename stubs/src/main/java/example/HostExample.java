// Example playing the host's part: it loads the mod as the game would, posts the game's events
// through the stand-in in stubs/, and prints what the mod did to the world.
package example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.lorvato.omnichunk.OmnichunkMod;

import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ChunkWatchEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * Places and breaks a block in one chunk, shows it replayed in every watched chunk, then saves,
 * reloads and shows a newly watched chunk catching up. The first argument names the save folder.
 */
public final class HostExample {

    /** The edited spot, relative to each chunk's start. */
    private static final BlockPos SPOT = new BlockPos(3, 64, 5);

    private HostExample() {
    }

    public static void main(String[] args) throws IOException {
        File save = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("omnichunk").toFile();
        DimensionType overworld = new DimensionType(256);
        ServerWorld world = new ServerWorld(overworld, save);

        new OmnichunkMod();
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        List<ChunkPos> watched = Arrays.asList(new ChunkPos(0, 0), new ChunkPos(1, 0), new ChunkPos(-2, -1));
        for (ChunkPos chunk : watched) {
            MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(world, chunk));
        }

        BlockPos placed = spotIn(watched.get(0));
        world.func_180501_a(placed, Blocks.STONE.func_176223_P(), Constants.BlockFlags.DEFAULT);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(world, placed, Blocks.STONE.func_176223_P()));
        tickAndPrint("Placed stone at " + describe(placed), world, watched);

        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(world, placed));
        world.func_180501_a(placed, Blocks.field_150350_a.func_176223_P(), Constants.BlockFlags.DEFAULT);
        tickAndPrint("Broke it", world, watched);

        world.func_217481_x().save();
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
        ServerWorld reloaded = new ServerWorld(overworld, save);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(reloaded));
        // The new chunk's terrain has dirt at the spot until the saved break reaches it.
        ChunkPos unseen = new ChunkPos(4, -3);
        reloaded.func_180501_a(spotIn(unseen), Blocks.DIRT.func_176223_P(), Constants.BlockFlags.DEFAULT);
        print("Saved to " + save + ", reloaded; a chunk never watched before", reloaded, Collections.singletonList(unseen));
        MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(reloaded, unseen));
        tickAndPrint("Watched it", reloaded, Collections.singletonList(unseen));
    }

    private static BlockPos spotIn(ChunkPos chunk) {
        return chunk.func_206849_h().func_177971_a(SPOT);
    }

    private static void tickAndPrint(String title, World world, List<ChunkPos> chunks) {
        for (int i = 0; i < 3; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, world));
        }
        print(title + ", after 3 ticks", world, chunks);
    }

    private static void print(String title, World world, List<ChunkPos> chunks) {
        System.out.println(title + ":");
        for (ChunkPos chunk : chunks) {
            BlockPos pos = spotIn(chunk);
            System.out.printf("  chunk (%d, %d) at %s: %s%n", chunk.field_77276_a, chunk.field_77275_b,
                    describe(pos), world.func_180495_p(pos).func_177230_c());
        }
    }

    private static String describe(BlockPos pos) {
        return "(" + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p() + ")";
    }

}

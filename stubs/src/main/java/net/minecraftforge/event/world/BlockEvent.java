// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.event.world;

import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraftforge.common.util.BlockSnapshot;

public class BlockEvent extends WorldEvent {

    private final BlockPos pos;

    public BlockEvent(IWorld world, BlockPos pos) {
        super(world);
        this.pos = pos;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** Fired after the block is set. */
    public static class EntityPlaceEvent extends BlockEvent {
        private final BlockState placedBlock;

        public EntityPlaceEvent(IWorld world, BlockPos pos, BlockState placedBlock) {
            super(world, pos);
            this.placedBlock = placedBlock;
        }

        public BlockState getPlacedBlock() {
            return placedBlock;
        }
    }

    /** Fired after all the blocks are set. */
    public static class EntityMultiPlaceEvent extends BlockEvent {
        private final List<BlockSnapshot> replacedBlockSnapshots;

        public EntityMultiPlaceEvent(IWorld world, List<BlockSnapshot> replacedBlockSnapshots) {
            super(world, replacedBlockSnapshots.get(0).getPos());
            this.replacedBlockSnapshots = replacedBlockSnapshots;
        }

        public List<BlockSnapshot> getReplacedBlockSnapshots() {
            return replacedBlockSnapshots;
        }
    }

    /** Fired before the block is removed. */
    public static class BreakEvent extends BlockEvent {
        public BreakEvent(IWorld world, BlockPos pos) {
            super(world, pos);
        }
    }

}

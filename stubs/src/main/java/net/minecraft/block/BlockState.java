// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.block;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;

public class BlockState {

    private final Block block;
    private final String properties;

    BlockState(Block block, String properties) {
        this.block = block;
        this.properties = properties;
    }

    public Block func_177230_c() {
        return block;
    }

    /** Hardness; -1 for indestructible blocks. */
    public float func_185887_b(IBlockReader world, BlockPos pos) {
        return block.hardness;
    }

    /** Its properties, as given to Block.withProperties. */
    public String getProperties() {
        return properties;
    }

}

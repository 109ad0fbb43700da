// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.util.math;

public class BlockPos {

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int func_177958_n() {
        return x;
    }

    public int func_177956_o() {
        return y;
    }

    public int func_177952_p() {
        return z;
    }

    /** This position minus pos. */
    public BlockPos func_177973_b(BlockPos pos) {
        return new BlockPos(x - pos.x, y - pos.y, z - pos.z);
    }

    /** This position plus pos. */
    public BlockPos func_177971_a(BlockPos pos) {
        return new BlockPos(x + pos.x, y + pos.y, z + pos.z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlockPos)) {
            return false;
        }
        BlockPos other = (BlockPos) o;
        return x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

}

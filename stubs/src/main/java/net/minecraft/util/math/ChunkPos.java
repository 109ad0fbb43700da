// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.util.math;

public class ChunkPos {

    public final int field_77276_a;
    public final int field_77275_b;

    public ChunkPos(int x, int z) {
        this.field_77276_a = x;
        this.field_77275_b = z;
    }

    /** The chunk's first block: (x * 16, 0, z * 16). */
    public BlockPos func_206849_h() {
        return new BlockPos(field_77276_a * 16, 0, field_77275_b * 16);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChunkPos)) {
            return false;
        }
        ChunkPos other = (ChunkPos) o;
        return field_77276_a == other.field_77276_a && field_77275_b == other.field_77275_b;
    }

    @Override
    public int hashCode() {
        return field_77276_a * 31 + field_77275_b;
    }

}

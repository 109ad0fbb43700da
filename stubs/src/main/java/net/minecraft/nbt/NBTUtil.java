// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.nbt;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;

public final class NBTUtil {

    private static final String NAME = "Name";
    private static final String PROPERTIES = "Properties";

    private NBTUtil() {
    }

    /** Writes a block state. */
    public static CompoundNBT func_190009_a(BlockState state) {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_218657_a(NAME, new StringNBT(state.func_177230_c().toString()));
        nbt.func_218657_a(PROPERTIES, new StringNBT(state.getProperties()));
        return nbt;
    }

    /** Reads a block state back. */
    public static BlockState func_190008_d(CompoundNBT nbt) {
        return Blocks.byName(((StringNBT) nbt.func_74781_a(NAME)).value)
                .withProperties(((StringNBT) nbt.func_74781_a(PROPERTIES)).value);
    }

}

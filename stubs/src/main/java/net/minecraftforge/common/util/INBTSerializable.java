// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.common.util;

import net.minecraft.nbt.INBT;

public interface INBTSerializable<T extends INBT> {

    T serializeNBT();

    void deserializeNBT(T nbt);

}

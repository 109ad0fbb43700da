// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.world.storage;

import net.minecraft.nbt.CompoundNBT;

public abstract class WorldSavedData {

    final String name;

    public WorldSavedData(String name) {
        this.name = name;
    }

    /** Reads what was saved. */
    public abstract void func_76184_a(CompoundNBT nbt);

    /** Writes the data; returns the tag to save. */
    public abstract CompoundNBT func_189551_b(CompoundNBT nbt);

    /** isDirty: whether the data is to be saved. */
    public abstract boolean func_76188_b();

}

// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.nbt;

public class IntNBT implements INBT {

    final int value;

    IntNBT(int value) {
        this.value = value;
    }

}

// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.nbt;

public class StringNBT implements INBT {

    final String value;

    StringNBT(String value) {
        this.value = value;
    }

}

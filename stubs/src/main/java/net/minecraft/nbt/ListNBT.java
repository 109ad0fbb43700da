// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListNBT extends ArrayList<INBT> implements INBT {
}

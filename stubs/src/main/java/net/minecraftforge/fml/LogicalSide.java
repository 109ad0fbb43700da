// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}

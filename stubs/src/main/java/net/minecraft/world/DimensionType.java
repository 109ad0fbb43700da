// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.world;

public class DimensionType {

    private final int logicalHeight;

    public DimensionType(int logicalHeight) {
        this.logicalHeight = logicalHeight;
    }

    /** The logical height, 256 in the overworld. */
    public int func_241513_m_() {
        return logicalHeight;
    }

}

// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.block;

public final class Blocks {

    /** Air. */
    public static final Block field_150350_a = new Block("air", 0);
    public static final Block STONE = new Block("stone", 1.5f);
    public static final Block DIRT = new Block("dirt", 0.5f);
    /** Its states differ in "axis". */
    public static final Block OAK_LOG = new Block("oak_log", 2);
    public static final Block OAK_DOOR = new Block("oak_door", 3);
    public static final Block BEDROCK = new Block("bedrock", -1);

    private Blocks() {
    }

    /** The block saved under name. */
    public static Block byName(String name) {
        return Block.BY_NAME.get(name);
    }

}

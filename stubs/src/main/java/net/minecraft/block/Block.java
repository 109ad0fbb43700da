// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;

public class Block {

    static final Map<String, Block> BY_NAME = new HashMap<>();

    final String name;
    final float hardness;
    private final Map<String, BlockState> statesByProperties = new HashMap<>();

    Block(String name, float hardness) {
        this.name = name;
        this.hardness = hardness;
        BY_NAME.put(name, this);
    }

    /** The block's default state. */
    public BlockState func_176223_P() {
        return withProperties("");
    }

    /** The one state of this block with these properties, such as "axis=x"; "" is the default. */
    public BlockState withProperties(String properties) {
        return statesByProperties.computeIfAbsent(properties, key -> new BlockState(this, key));
    }

    @Override
    public String toString() {
        return name;
    }

}

// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundNBT implements INBT {

    private final Map<String, INBT> tags = new HashMap<>();

    /** Puts an int. */
    public void func_74768_a(String key, int value) {
        tags.put(key, new IntNBT(value));
    }

    /** Gets an int, 0 when absent. */
    public int func_74762_e(String key) {
        INBT tag = tags.get(key);
        return tag instanceof IntNBT ? ((IntNBT) tag).value : 0;
    }

    /** Puts a tag. */
    public void func_218657_a(String key, INBT tag) {
        tags.put(key, tag);
    }

    /** Gets a tag, null when absent. */
    public INBT func_74781_a(String key) {
        return tags.get(key);
    }

    /** The list under key, empty when absent. */
    public ListNBT func_150295_c(String key, int tagType) {
        INBT tag = tags.get(key);
        return tag instanceof ListNBT ? (ListNBT) tag : new ListNBT();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

}

// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.common.util;

public final class Constants {

    private Constants() {
    }

    public static final class NBT {
        public static final int TAG_LIST = 9;
        public static final int TAG_COMPOUND = 10;

        private NBT() {
        }
    }

    public static final class BlockFlags {
        public static final int DEFAULT = 3;

        private BlockFlags() {
        }
    }

}

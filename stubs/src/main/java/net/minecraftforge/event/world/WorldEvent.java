// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.event.world;

import net.minecraft.world.IWorld;

public class WorldEvent {

    private final IWorld world;

    public WorldEvent(IWorld world) {
        this.world = world;
    }

    public IWorld getWorld() {
        return world;
    }

    public static class Load extends WorldEvent {
        public Load(IWorld world) {
            super(world);
        }
    }

    public static class Unload extends WorldEvent {
        public Unload(IWorld world) {
            super(world);
        }
    }

}

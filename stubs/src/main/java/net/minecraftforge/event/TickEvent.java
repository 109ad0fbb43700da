// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.event;

import net.minecraft.world.World;
import net.minecraftforge.fml.LogicalSide;

public class TickEvent {

    /** One tick of one world. */
    public static class WorldTickEvent extends TickEvent {
        public final LogicalSide side;
        public final World world;

        public WorldTickEvent(LogicalSide side, World world) {
            this.side = side;
            this.world = world;
        }
    }

}

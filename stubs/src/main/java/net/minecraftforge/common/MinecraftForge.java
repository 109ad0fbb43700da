// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public final class MinecraftForge {

    public static final EventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }

}

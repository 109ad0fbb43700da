// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.world.server;

import java.io.File;

import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.storage.DimensionSavedDataManager;

/**
 * A server world whose saved data lives in a folder on disk.
 */
public class ServerWorld extends World {

    private final DimensionSavedDataManager savedDataManager;

    public ServerWorld(DimensionType dimensionType, File saveFolder) {
        super(dimensionType, false);
        this.savedDataManager = new DimensionSavedDataManager(saveFolder);
    }

    /** The world's saved data. */
    public DimensionSavedDataManager func_217481_x() {
        return savedDataManager;
    }

}

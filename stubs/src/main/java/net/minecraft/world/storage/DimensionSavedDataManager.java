// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;

/**
 * Keeps a world's saved data by name, one Java-serialized file per name in the save folder.
 */
public class DimensionSavedDataManager {

    private final Map<String, WorldSavedData> loaded = new HashMap<>();
    private final File folder;

    public DimensionSavedDataManager(File folder) {
        this.folder = folder;
    }

    /** getOrCreate: the loaded data, else a new one from the supplier, fed with what was saved. */
    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> supplier, String name) {
        WorldSavedData data = loaded.get(name);
        if (data == null) {
            data = supplier.get();
            File file = new File(folder, name + ".dat");
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    data.func_76184_a((CompoundNBT) in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
            loaded.put(name, data);
        }
        return (T) data;
    }

    /** Writes every loaded data that is dirty, as the host does when it saves the world. */
    public void save() {
        folder.mkdirs();
        for (WorldSavedData data : loaded.values()) {
            if (!data.func_76188_b()) {
                continue;
            }
            File file = new File(folder, data.name + ".dat");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(data.func_189551_b(new CompoundNBT()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

}

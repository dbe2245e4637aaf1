// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraftforge.forgespi.language.IModInfo;

/** The mods the host loaded (from META-INF/mods.toml). */
public class ModList {
    private static ModList instance = new ModList();

    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public static ModList get() { return instance; }

    /** Host: starts a fresh list (each host start). */
    public static ModList reset() {
        instance = new ModList();
        return instance;
    }

    /** Host: adds a loaded mod. */
    public void add(ModContainer container) { containers.put(container.getModId(), container); }

    public boolean isLoaded(String modId) { return containers.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    public List<IModInfo> getMods() {
        List<IModInfo> out = new ArrayList<>();
        for (ModContainer c : containers.values()) out.add(c.getModInfo());
        return Collections.unmodifiableList(out);
    }

    public int size() { return containers.size(); }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Finds templates: ones made in game (getOrCreate), then data/<ns>/structure/<path>.nbt under each
 * root folder, then the same path on the class path. Results are cached (a missing file too).
 */
public class StructureTemplateManager {
    private final List<Path> roots;
    private final Map<ResourceLocation, Optional<StructureTemplate>> cache = new ConcurrentHashMap<>();

    /** Stand-in constructor: the folders that hold data/<ns>/structure/. */
    public StructureTemplateManager(Path... roots) {
        this.roots = List.of(roots);
    }

    public StructureTemplate getOrCreate(ResourceLocation id) {
        Optional<StructureTemplate> found = get(id);
        if (found.isPresent()) return found.get();
        StructureTemplate made = new StructureTemplate();
        cache.put(id, Optional.of(made));
        return made;
    }

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return cache.computeIfAbsent(id, this::tryLoad);
    }

    private static String relative(ResourceLocation id) {
        return "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
    }

    private Optional<StructureTemplate> tryLoad(ResourceLocation id) {
        String rel = relative(id);
        try {
            for (Path root : roots) {
                Path file = root.resolve(rel);
                if (Files.isRegularFile(file)) {
                    try (InputStream in = Files.newInputStream(file)) {
                        return Optional.of(read(in));
                    }
                }
            }
            ClassLoader cl = StructureTemplateManager.class.getClassLoader();
            try (InputStream in = cl == null ? null : cl.getResourceAsStream(rel)) {
                if (in != null) return Optional.of(read(in));
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Couldn't load structure " + id + ": " + e);
        }
        return Optional.empty();
    }

    private static StructureTemplate read(InputStream in) throws IOException {
        StructureTemplate t = new StructureTemplate();
        t.load(TemplateNbt.read(in));
        return t;
    }

    public void onResourceManagerReload() {
        cache.clear();
    }
}

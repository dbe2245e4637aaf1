// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** A template pool (worldgen/template_pool JSON): here only its element template ids and weights. */
public class StructureTemplatePool {
    public record Entry(ResourceLocation template, int weight) {}

    private final List<Entry> entries;

    public StructureTemplatePool(List<Entry> entries) {
        this.entries = List.copyOf(entries);
    }

    public List<Entry> entries() { return entries; }

    public int size() { return entries.size(); }
}

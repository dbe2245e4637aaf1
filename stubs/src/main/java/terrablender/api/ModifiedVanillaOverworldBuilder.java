// Stand-in for the host (TerraBlender for Minecraft 1.21.1), written for this mod: not the real library code.
package terrablender.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/** Edits to the vanilla overworld layout copied into a region. */
public class ModifiedVanillaOverworldBuilder {
    private final Map<ResourceKey<Biome>, ResourceKey<Biome>> replacements = new LinkedHashMap<>();

    /** Every parameter point of 'from' goes to 'to' instead. */
    public void replaceBiome(ResourceKey<Biome> from, ResourceKey<Biome> to) {
        replacements.put(from, to);
    }

    /** The biome a vanilla biome becomes in this region. */
    public ResourceKey<Biome> apply(ResourceKey<Biome> biome) {
        return replacements.getOrDefault(biome, biome);
    }
}

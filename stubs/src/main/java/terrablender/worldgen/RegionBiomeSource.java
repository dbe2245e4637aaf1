// Stand-in for the host (TerraBlender for Minecraft 1.21.1), written for this mod: not the real library code.
package terrablender.worldgen;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.StandInNoise;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

/**
 * The overworld biome source with TerraBlender: the world is cut into square region cells; each
 * cell takes the vanilla layout or a registered region, chosen by weight from the seed, and the
 * biome is the best-fitting parameter point of that layout. Regions are read the first time a
 * biome is asked for (after mod setup has registered them).
 */
public class RegionBiomeSource extends BiomeSource {
    /** Width of a region cell in blocks. */
    public static final int CELL = 512;

    private final Registry<Biome> registry;
    private final Function<ResourceKey<Biome>, Holder<Biome>> lookup;
    private List<Climate.ParameterList<Holder<Biome>>> layouts;
    private int[] weights;

    public RegionBiomeSource(Registry<Biome> registry, Function<ResourceKey<Biome>, Holder<Biome>> lookup) {
        this.registry = registry;
        this.lookup = lookup;
    }

    private synchronized void build() {
        if (layouts != null) return;
        List<Climate.ParameterList<Holder<Biome>>> ls = new ArrayList<>();
        List<Integer> ws = new ArrayList<>();
        ls.add(resolve(Biomes.standInOverworldPoints()));
        ws.add(Regions.VANILLA_WEIGHT);
        for (Region region : Regions.get(RegionType.OVERWORLD)) {
            List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> points = new ArrayList<>();
            region.addBiomes(registry, points::add);
            Climate.ParameterList<Holder<Biome>> list = resolve(points);
            if (list.values().isEmpty()) continue;
            ls.add(list);
            ws.add(region.getWeight());
        }
        weights = ws.stream().mapToInt(Integer::intValue).toArray();
        layouts = ls;
    }

    /** Points whose biome the registry lacks fall back to the vanilla biome they replaced, else drop. */
    private Climate.ParameterList<Holder<Biome>> resolve(List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> points) {
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> out = new ArrayList<>();
        for (Pair<Climate.ParameterPoint, ResourceKey<Biome>> p : points) {
            Holder<Biome> h = lookup.apply(p.getSecond());
            if (h != null) out.add(Pair.of(p.getFirst(), h));
        }
        return new Climate.ParameterList<>(out);
    }

    /** Index of the layout a block column belongs to. */
    public int regionIndexAt(int blockX, int blockZ, long seed) {
        build();
        int total = 0;
        for (int w : weights) total += Math.max(0, w);
        if (total <= 0) return 0;
        long h = StandInNoise.hash(seed ^ 0x5EEDL, Math.floorDiv(blockX, CELL), Math.floorDiv(blockZ, CELL));
        int r = (int) Math.floorMod(h, (long) total);
        for (int i = 0; i < weights.length; i++) {
            r -= Math.max(0, weights[i]);
            if (r < 0) return i;
        }
        return 0;
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        build();
        int i = regionIndexAt(quartX * 4, quartZ * 4, sampler.seed());
        Holder<Biome> b = layouts.get(i).findValue(sampler.sample(quartX, quartY, quartZ));
        return b != null ? b : layouts.get(0).findValue(sampler.sample(quartX, quartY, quartZ));
    }

    @Override
    public Set<Holder<Biome>> possibleBiomes() {
        build();
        Set<Holder<Biome>> out = new LinkedHashSet<>();
        for (Climate.ParameterList<Holder<Biome>> l : layouts) for (Pair<Climate.ParameterPoint, Holder<Biome>> p : l.values()) out.add(p.getSecond());
        return out;
    }
}

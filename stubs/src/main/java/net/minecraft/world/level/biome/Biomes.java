// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the vanilla biomes the stand-in knows. */
public abstract class Biomes {
    /**
     * Only 21 of the game's biome keys exist in this stub; a key for any other vanilla biome is
     * absent.
     */
    public static final ResourceKey<Biome> THE_VOID = register("the_void");
    public static final ResourceKey<Biome> PLAINS = register("plains");
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = register("sunflower_plains");
    public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains");
    public static final ResourceKey<Biome> DESERT = register("desert");
    public static final ResourceKey<Biome> SWAMP = register("swamp");
    public static final ResourceKey<Biome> FOREST = register("forest");
    public static final ResourceKey<Biome> FLOWER_FOREST = register("flower_forest");
    public static final ResourceKey<Biome> BIRCH_FOREST = register("birch_forest");
    public static final ResourceKey<Biome> DARK_FOREST = register("dark_forest");
    public static final ResourceKey<Biome> TAIGA = register("taiga");
    public static final ResourceKey<Biome> SAVANNA = register("savanna");
    public static final ResourceKey<Biome> JUNGLE = register("jungle");
    public static final ResourceKey<Biome> BADLANDS = register("badlands");
    public static final ResourceKey<Biome> MEADOW = register("meadow");
    public static final ResourceKey<Biome> RIVER = register("river");
    public static final ResourceKey<Biome> BEACH = register("beach");
    public static final ResourceKey<Biome> OCEAN = register("ocean");
    public static final ResourceKey<Biome> DEEP_OCEAN = register("deep_ocean");
    public static final ResourceKey<Biome> NETHER_WASTES = register("nether_wastes");
    public static final ResourceKey<Biome> THE_END = register("the_end");

    private static ResourceKey<Biome> register(String name) {
        return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }

    /** Stand-in: temperature and downfall of each known vanilla biome, for seeding the biome registry. */
    public static Map<ResourceKey<Biome>, Biome> standInDefaults() {
        Map<ResourceKey<Biome>, Biome> m = new LinkedHashMap<>();
        m.put(THE_VOID, Biome.standInPlain(0.5F, 0.5F));
        m.put(PLAINS, Biome.standInPlain(0.8F, 0.4F));
        m.put(SUNFLOWER_PLAINS, Biome.standInPlain(0.8F, 0.4F));
        m.put(SNOWY_PLAINS, Biome.standInPlain(0.0F, 0.5F));
        m.put(DESERT, Biome.standInPlain(2.0F, 0.0F));
        m.put(SWAMP, Biome.standInPlain(0.8F, 0.9F));
        m.put(FOREST, Biome.standInPlain(0.7F, 0.8F));
        m.put(FLOWER_FOREST, Biome.standInPlain(0.7F, 0.8F));
        m.put(BIRCH_FOREST, Biome.standInPlain(0.6F, 0.6F));
        m.put(DARK_FOREST, Biome.standInPlain(0.7F, 0.8F));
        m.put(TAIGA, Biome.standInPlain(0.25F, 0.8F));
        m.put(SAVANNA, Biome.standInPlain(2.0F, 0.0F));
        m.put(JUNGLE, Biome.standInPlain(0.95F, 0.9F));
        m.put(BADLANDS, Biome.standInPlain(2.0F, 0.0F));
        m.put(MEADOW, Biome.standInPlain(0.5F, 0.8F));
        m.put(RIVER, Biome.standInPlain(0.5F, 0.5F));
        m.put(BEACH, Biome.standInPlain(0.8F, 0.4F));
        m.put(OCEAN, Biome.standInPlain(0.5F, 0.5F));
        m.put(DEEP_OCEAN, Biome.standInPlain(0.5F, 0.5F));
        m.put(NETHER_WASTES, Biome.standInPlain(2.0F, 0.0F));
        m.put(THE_END, Biome.standInPlain(0.5F, 0.5F));
        return m;
    }

    /**
     * Stand-in: the overworld's parameter points (a coarse table: oceans by continentalness, land by
     * temperature and humidity, rivers where weirdness is near zero). Plains take several points.
     */
    public static List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> standInOverworldPoints() {
        List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out = new ArrayList<>();
        Climate.Parameter full = Climate.Parameter.span(-1.0F, 1.0F);
        Climate.Parameter land = Climate.Parameter.span(-0.11F, 1.0F);
        Climate.Parameter surface = Climate.Parameter.point(0.0F);
        Climate.Parameter notRiver = Climate.Parameter.span(0.025F, 1.0F);
        Climate.Parameter notRiverNeg = Climate.Parameter.span(-1.0F, -0.025F);
        // Continentalness alone splits deep ocean, ocean and beach here, and land biomes other
        // than river depend only on temperature and humidity; the game's overworld table also uses
        // erosion and weirdness and places many more biomes.
        out.add(Pair.of(Climate.parameters(full, full, Climate.Parameter.span(-1.05F, -0.45F), full, surface, full, 0), DEEP_OCEAN));
        out.add(Pair.of(Climate.parameters(full, full, Climate.Parameter.span(-0.45F, -0.19F), full, surface, full, 0), OCEAN));
        out.add(Pair.of(Climate.parameters(full, full, Climate.Parameter.span(-0.19F, -0.11F), full, surface, full, 0), BEACH));
        out.add(Pair.of(Climate.parameters(full, full, land, full, surface, Climate.Parameter.span(-0.025F, 0.025F), 0), RIVER));
        Object[][] landTable = {
                {-1.0F, -0.45F, -1.0F, 1.0F, SNOWY_PLAINS},
                {-0.45F, -0.15F, -1.0F, 0.1F, PLAINS},
                {-0.45F, -0.15F, 0.1F, 1.0F, TAIGA},
                {-0.15F, 0.2F, -1.0F, -0.1F, PLAINS},
                {-0.15F, 0.2F, -0.1F, 0.1F, MEADOW},
                {-0.15F, 0.2F, 0.1F, 0.3F, FOREST},
                {-0.15F, 0.2F, 0.3F, 1.0F, DARK_FOREST},
                {0.2F, 0.55F, -1.0F, 0.0F, PLAINS},
                {0.2F, 0.55F, 0.0F, 0.3F, BIRCH_FOREST},
                {0.2F, 0.55F, 0.3F, 1.0F, SWAMP},
                {0.55F, 1.0F, -1.0F, -0.1F, DESERT},
                {0.55F, 1.0F, -0.1F, 0.3F, SAVANNA},
                {0.55F, 1.0F, 0.3F, 1.0F, JUNGLE},
        };
        for (Object[] row : landTable) {
            @SuppressWarnings("unchecked") ResourceKey<Biome> biome = (ResourceKey<Biome>) row[4];
            Climate.Parameter t = Climate.Parameter.span((Float) row[0], (Float) row[1]);
            Climate.Parameter h = Climate.Parameter.span((Float) row[2], (Float) row[3]);
            out.add(Pair.of(Climate.parameters(t, h, land, full, surface, notRiver, 0), biome));
            out.add(Pair.of(Climate.parameters(t, h, land, full, surface, notRiverNeg, 0), biome));
        }
        return out;
    }
}

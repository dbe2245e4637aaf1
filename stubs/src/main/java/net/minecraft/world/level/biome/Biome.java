// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * A biome (worldgen/biome JSON): climate, colours and, per generation step, the placed features
 * the chunk generator runs in chunks of this biome. Carvers and spawners are kept as read.
 */
public final class Biome {
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("has_precipitation", true).forGetter(b -> b.hasPrecipitation),
            Codec.FLOAT.fieldOf("temperature").forGetter(Biome::getBaseTemperature),
            Codec.FLOAT.optionalFieldOf("downfall", 0.5F).forGetter(Biome::getDownfall),
            BiomeSpecialEffects.CODEC.fieldOf("effects").forGetter(Biome::getSpecialEffects),
            Codec.list(Codec.list(ResourceLocation.CODEC)).optionalFieldOf("features", List.of())
                    .forGetter(b -> b.featureIds),
            Codec.PASSTHROUGH.optionalFieldOf("spawners").forGetter(b -> b.spawners)
    ).apply(i, Biome::new));

    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;
    private final BiomeSpecialEffects effects;
    private final List<List<ResourceLocation>> featureIds;
    private final Optional<com.mojang.serialization.Dynamic<?>> spawners;

    public Biome(boolean hasPrecipitation, float temperature, float downfall, BiomeSpecialEffects effects,
                 List<List<ResourceLocation>> featureIds, Optional<com.mojang.serialization.Dynamic<?>> spawners) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
        this.effects = effects;
        this.featureIds = new ArrayList<>();
        for (List<ResourceLocation> step : featureIds) this.featureIds.add(new ArrayList<>(step));
        this.spawners = spawners;
    }

    /** Stand-in: a plain biome with default colours and no features. */
    public static Biome standInPlain(float temperature, float downfall) {
        return new Biome(true, temperature, downfall, new BiomeSpecialEffects(0xC0D8FF, 0x3F76E4, 0x050533,
                0x78A7FF, Optional.empty(), Optional.empty()), List.of(), Optional.empty());
    }

    public boolean hasPrecipitation() { return hasPrecipitation; }
    public float getBaseTemperature() { return temperature; }
    public float getDownfall() { return downfall; }
    public BiomeSpecialEffects getSpecialEffects() { return effects; }
    public int getFogColor() { return effects.getFogColor(); }
    public int getSkyColor() { return effects.getSkyColor(); }
    public int getWaterColor() { return effects.getWaterColor(); }
    public int getWaterFogColor() { return effects.getWaterFogColor(); }

    /** The override, else a green that dries toward yellow with heat and lack of rain. */
    public int getGrassColor(double x, double z) {
        return effects.getGrassColorOverride().orElseGet(() -> blend(0x91BD59, 0xBFB755));
    }

    public int getFoliageColor() {
        return effects.getFoliageColorOverride().orElseGet(() -> blend(0x77AB2F, 0xAEA42A));
    }

    private int blend(int wet, int dry) {
        float t = Math.max(0, Math.min(1, temperature / 2.0F * (1 - downfall)));
        int r = (int) (((wet >> 16) & 255) * (1 - t) + ((dry >> 16) & 255) * t);
        int g = (int) (((wet >> 8) & 255) * (1 - t) + ((dry >> 8) & 255) * t);
        int b = (int) ((wet & 255) * (1 - t) + (dry & 255) * t);
        return (r << 16) | (g << 8) | b;
    }

    public boolean coldEnoughToSnow(net.minecraft.core.BlockPos pos) {
        return temperature < 0.15F;
    }

    /** Stand-in: the placed feature keys of one generation step (empty when none). */
    public List<ResourceKey<PlacedFeature>> standInFeatures(GenerationStep.Decoration step) {
        int i = step.ordinal();
        if (i >= featureIds.size()) return List.of();
        List<ResourceKey<PlacedFeature>> out = new ArrayList<>();
        for (ResourceLocation id : featureIds.get(i)) out.add(ResourceKey.create(Registries.PLACED_FEATURE, id));
        return out;
    }

    /** Stand-in: whether any step lists the placed feature (what the game's biome filter asks). */
    public boolean standInHasFeature(ResourceLocation placedFeature) {
        return featureIds.stream().anyMatch(step -> step.contains(placedFeature));
    }

    /** Stand-in: adds a placed feature to a step (what a forge:add_features biome modifier does). */
    public void standInAddFeature(GenerationStep.Decoration step, ResourceLocation placedFeature) {
        while (featureIds.size() <= step.ordinal()) featureIds.add(new ArrayList<>());
        if (!featureIds.get(step.ordinal()).contains(placedFeature)) featureIds.get(step.ordinal()).add(placedFeature);
    }
}

/*
 * Adds a TerraBlender overworld region that swaps vanilla plains for the bear habitat biome, and
 * surface rules that give that biome its own grass, dirt and stone. Both register and
 * registerSurfaceRules point at the same BEAR_HABITAT key.
 */
package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;
import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;

import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.api.SurfaceRuleManager;

/**
 * Registers the bear habitat biome as a TerraBlender overworld region,
 * along with its surface rules.
 */
public class ModWorldGen {

    public static final ResourceKey<Biome> BEAR_HABITAT =
            ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("quadalia", "bear_habitat"));

    /**
     * Used with a surface-depth multiplier of 0, so the stone rule matches blocks at or above Y
     * -48.
     */
    private static final int BEAR_ROCK_FLOOR = -48;

    public static void register() {
        // The weight of 10 sets how often this region is picked compared with other registered
        // overworld regions.
        Regions.register(new BearOverworldRegion(
                ResourceLocation.fromNamespaceAndPath("quadalia", "overworld"), 10));
    }

    public static void registerSurfaceRules() {
        // The sequence applies the first rule that matches. Floor blocks with no water above them
        // get bear grass, blocks under the floor get bear dirt, and any other block from Y -48 up
        // becomes bear stone.
        SurfaceRules.RuleSource bearHabitatRule = SurfaceRules.ifTrue(
                SurfaceRules.isBiome(BEAR_HABITAT),
                SurfaceRules.sequence(
                        SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR,
                                SurfaceRules.ifTrue(SurfaceRules.waterBlockCheck(-1, 0),
                                        SurfaceRules.state(ModBlocks.BEAR_GRASS.get().defaultBlockState()))),
                        SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR,
                                SurfaceRules.state(ModBlocks.BEAR_DIRT.get().defaultBlockState())),
                        SurfaceRules.ifTrue(SurfaceRules.yBlockCheck(VerticalAnchor.absolute(BEAR_ROCK_FLOOR), 0),
                                SurfaceRules.state(ModBlocks.BEAR_STONE.get().defaultBlockState()))));

        // Registered under the "quadalia" namespace, so it only adds to the overworld rules.
        SurfaceRuleManager.addSurfaceRules(SurfaceRuleManager.RuleCategory.OVERWORLD, "quadalia", bearHabitatRule);
    }

    /** The vanilla overworld layout with plains replaced by the bear habitat. */
    private static class BearOverworldRegion extends Region {
        protected BearOverworldRegion(ResourceLocation name, int weight) {
            super(name, RegionType.OVERWORLD, weight);
        }

        @Override
        public void addBiomes(Registry<Biome> registry,
                              Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
            // Keeps the vanilla climate parameter points and changes only the entries that map to
            // plains.
            this.addModifiedVanillaOverworldBiomes(mapper, builder ->
                    builder.replaceBiome(Biomes.PLAINS, BEAR_HABITAT));
        }
    }
}

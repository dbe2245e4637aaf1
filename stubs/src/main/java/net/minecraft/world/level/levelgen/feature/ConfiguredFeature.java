// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A feature paired with its config (one configured_feature JSON). */
public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    /** {"type": "<feature id>", "config": {...}}. */
    public static final com.mojang.serialization.Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC =
            net.minecraft.core.registries.BuiltInRegistries.FEATURE.byNameCodec()
                    .dispatch(cf -> cf.feature(), Feature::configuredCodec);

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return feature.place(new FeaturePlaceContext<>(Optional.of(this), level, generator, random, origin, config));
    }

    @Override
    public String toString() {
        return "Configured: " + feature + ": " + config;
    }
}

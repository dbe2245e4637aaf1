// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A kind of world feature; its config is read from configured_feature JSON with the codec. */
public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration> TREE =
            register("tree", new TreeFeature(net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration.CODEC));

    private static <C extends FeatureConfiguration, F extends Feature<C>> F register(String name, F feature) {
        return net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.FEATURE,
                net.minecraft.resources.ResourceLocation.withDefaultNamespace(name), feature);
    }

    private final Codec<FC> configCodec;
    private final com.mojang.serialization.MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configCodec = codec;
        this.configuredCodec = codec.fieldOf("config").xmap(c -> new ConfiguredFeature<>(this, c), ConfiguredFeature::config);
    }

    /** Reads the "config" field of a configured_feature JSON into a ConfiguredFeature of this feature. */
    public com.mojang.serialization.MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec() { return configuredCodec; }

    /** The codec of this feature's config. */
    public Codec<FC> configCodec() { return configCodec; }

    /** Places the feature; true if anything was placed. */
    public abstract boolean place(FeaturePlaceContext<FC> context);

    public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return place(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A configured feature with the modifiers that choose where it goes (placed_feature JSON). */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
    private static final HolderOwner<ConfiguredFeature<?, ?>> REFS = new HolderOwner<>() {};

    /** "feature" is a configured feature id (resolved through the level's registry when placed). */
    public static final Codec<PlacedFeature> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.<Holder<ConfiguredFeature<?, ?>>>xmap(
                    id -> Holder.Reference.createStandAlone(REFS, ResourceKey.create(Registries.CONFIGURED_FEATURE, id)),
                    h -> h.unwrapKey().map(ResourceKey::location).orElse(ResourceLocation.withDefaultNamespace("unknown")))
                    .fieldOf("feature").forGetter(PlacedFeature::feature),
            Codec.list(PlacementModifier.CODEC).optionalFieldOf("placement", List.of()).forGetter(PlacedFeature::placement)
    ).apply(i, PlacedFeature::new));

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return placeWithContext(new PlacementContext(level, generator, Optional.empty()), random, origin);
    }

    public boolean placeWithBiomeCheck(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return placeWithContext(new PlacementContext(level, generator, Optional.of(this)), random, origin);
    }

    private boolean placeWithContext(PlacementContext context, RandomSource random, BlockPos origin) {
        ConfiguredFeature<?, ?> configured = resolve(context.getLevel());
        if (configured == null) return false;
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier m : placement) positions = positions.flatMap(p -> m.getPositions(context, random, p));
        boolean any = false;
        for (BlockPos p : positions.toList()) {
            if (configured.place(context.getLevel(), context.generator(), random, p)) any = true;
        }
        return any;
    }

    /**
     * In the game the feature holder is bound when the data loads; here an unbound id is looked up
     * in the level's configured-feature registry on first placement and bound then, and an id not
     * found there makes placement return false.
     */
    private ConfiguredFeature<?, ?> resolve(WorldGenLevel level) {
        if (feature.isBound()) return feature.value();
        Optional<ResourceKey<ConfiguredFeature<?, ?>>> key = feature.unwrapKey();
        if (key.isEmpty()) return null;
        Registry<ConfiguredFeature<?, ?>> reg = level.registryAccess().registry(Registries.CONFIGURED_FEATURE).orElse(null);
        ConfiguredFeature<?, ?> found = reg == null ? null : reg.get(key.get());
        if (found != null && feature instanceof Holder.Reference<ConfiguredFeature<?, ?>> ref) ref.bindValue(found);
        return found;
    }
}

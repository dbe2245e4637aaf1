// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A structure read from worldgen/structure JSON; decides per chunk whether and where it starts. */
public abstract class Structure {
    /** Reads {"type": "<structure type id>", ...fields of that type}. */
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec()
            .dispatch(Structure::type, StructureType::codec);

    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** The shared fields (biomes, spawn_overrides, step, terrain_adaptation) as one record field. */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(
            RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return RecordCodecBuilder.mapCodec(i -> i.group(settingsCodec(i)).apply(i, factory));
    }

    public HolderSet<Biome> biomes() { return settings.biomes(); }

    public GenerationStep.Decoration step() { return settings.step(); }

    public TerrainAdjustment terrainAdaptation() { return settings.terrainAdaptation(); }

    public StructureSettings settings() { return settings; }

    /** Runs findGenerationPoint for the chunk and builds the start, or INVALID_START. */
    public StructureStart generate(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource,
                                   RandomState randomState, StructureTemplateManager templateManager, long seed,
                                   ChunkPos chunkPos, int references, LevelHeightAccessor heightAccessor,
                                   Predicate<Holder<Biome>> validBiome) {
        // The game seeds a WorldgenRandom with the large-feature seed for the chunk; this plain
        // random, seeded from the world seed xor a mix of the chunk coordinates, gives different
        // rolls from the game's for the same seed and chunk.
        GenerationContext context = new GenerationContext(registryAccess, chunkGenerator, biomeSource, randomState,
                templateManager, RandomSource.create(seed ^ (chunkPos.x * 341873128712L + chunkPos.z * 132897987541L)),
                seed, chunkPos, heightAccessor, validBiome);
        Optional<GenerationStub> stub = findValidGenerationPoint(context);
        if (stub.isPresent()) {
            StructurePiecesBuilder builder = stub.get().getPiecesBuilder();
            StructureStart start = new StructureStart(this, chunkPos, references, builder.build());
            if (start.isValid()) return start;
        }
        return StructureStart.INVALID_START;
    }

    /** findGenerationPoint, kept only if the biome at the stub's position is allowed. */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return findGenerationPoint(context).filter(stub -> {
            BlockPos p = stub.position();
            Holder<Biome> biome = context.chunkGenerator().getBiomeSource().getNoiseBiome(
                    p.getX() >> 2, p.getY() >> 2, p.getZ() >> 2, context.randomState().sampler());
            return context.validBiome().test(biome);
        });
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** How terrain is shaped around a structure (recorded only). */
    public enum TerrainAdjustment {
        NONE, BURY, BEARD_THIN, BEARD_BOX, ENCAPSULATE;

        /**
         * An unknown name gives NONE, where the game's codec fails to decode it.
         */
        public static TerrainAdjustment byName(String name) {
            for (TerrainAdjustment t : values()) if (t.name().equalsIgnoreCase(name)) return t;
            return NONE;
        }
    }

    private static final HolderOwner<Biome> BIOME_REFS = new HolderOwner<>() {};

    /**
     * The biomes field: "#ns:tag", one id, or a list of ids. Ids become stand-alone references and
     * tags named sets; they are matched by key or tag against the level's biome registry.
     */
    public static final Codec<HolderSet<Biome>> BIOMES_CODEC = Codec.either(Codec.STRING, Codec.list(Codec.STRING)).xmap(
            e -> e.map(one -> one.startsWith("#")
                            ? new HolderSet.Named<>(BIOME_REFS, TagKey.create(Registries.BIOME, ResourceLocation.parse(one.substring(1))))
                            : HolderSet.direct(ref(one)),
                    many -> HolderSet.direct(many.stream().map(Structure::ref).toList())),
            set -> set.unwrapKey().<com.mojang.datafixers.util.Either<String, java.util.List<String>>>map(
                    t -> com.mojang.datafixers.util.Either.left("#" + t.location()))
                    .orElseGet(() -> com.mojang.datafixers.util.Either.right(set.stream()
                            .map(h -> h.unwrapKey().map(k -> k.location().toString()).orElse("?")).toList())));

    /**
     * The game resolves biome ids against the registry while loading and fails on unknown ones;
     * here each id becomes an unbound stand-alone reference, so an unknown id only shows as a
     * biome that never matches.
     */
    private static Holder<Biome> ref(String id) {
        return Holder.Reference.createStandAlone(BIOME_REFS, ResourceKey.create(Registries.BIOME, ResourceLocation.parse(id)));
    }

    /** True if the biome is one of the set, compared by key, or carries the set's tag. */
    public static boolean biomeMatches(HolderSet<Biome> set, Holder<Biome> biome) {
        if (biome == null) return false;
        java.util.Optional<TagKey<Biome>> tag = set.unwrapKey();
        if (tag.isPresent()) return biome.is(tag.get());
        java.util.Optional<ResourceKey<Biome>> key = biome.unwrapKey();
        for (Holder<Biome> h : set) {
            if (h == biome || (key.isPresent() && h.is(key.get()))) return true;
            if (h.isBound() && biome.isBound() && h.value() == biome.value()) return true;
        }
        return false;
    }

    /** The fields every structure JSON has. spawn_overrides is kept as read. */
    public record StructureSettings(HolderSet<Biome> biomes, Map<String, com.mojang.serialization.Dynamic<?>> spawnOverrides,
                                    GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                BIOMES_CODEC.fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.unboundedMap(Codec.STRING, Codec.PASSTHROUGH).optionalFieldOf("spawn_overrides", Map.of())
                        .forGetter(StructureSettings::spawnOverrides),
                Codec.STRING.xmap(GenerationStep.Decoration::byName, GenerationStep.Decoration::getName)
                        .optionalFieldOf("step", GenerationStep.Decoration.SURFACE_STRUCTURES)
                        .forGetter(StructureSettings::step),
                Codec.STRING.xmap(TerrainAdjustment::byName, t -> t.name().toLowerCase(java.util.Locale.ROOT))
                        .optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE)
                        .forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));

        public StructureSettings(HolderSet<Biome> biomes) {
            this(biomes, Map.of(), GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.NONE);
        }
    }

    /** What findGenerationPoint gets to look at (the real random is a WorldgenRandom). */
    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator,
                                    BiomeSource biomeSource, RandomState randomState,
                                    StructureTemplateManager structureTemplateManager, RandomSource random,
                                    long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor,
                                    Predicate<Holder<Biome>> validBiome) {
    }

    /** Where a structure starts and how it fills its pieces builder. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}

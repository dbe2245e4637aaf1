// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.dimension;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.flat.FlatLevelSource;
import terrablender.worldgen.RegionBiomeSource;

/** A dimension of the world (dimension JSON): its type and its chunk generator. */
public record LevelStem(Holder<DimensionType> type, ChunkGenerator generator) {
    public static final ResourceKey<LevelStem> OVERWORLD = key("overworld");
    public static final ResourceKey<LevelStem> NETHER = key("the_nether");
    public static final ResourceKey<LevelStem> END = key("the_end");

    private static ResourceKey<LevelStem> key(String name) {
        return ResourceKey.create(Registries.LEVEL_STEM, ResourceLocation.withDefaultNamespace(name));
    }

    // ---- stand-in loading (the host calls these when it creates levels) ----

    /** The default overworld: rolling ground around y 68, sea 63, TerraBlender-aware biomes. */
    public static LevelStem standInOverworld(RegistryAccess access) {
        return standInLoad(JsonParser.parseString("{\"type\":\"minecraft:overworld\",\"generator\":{\"type\":\"minecraft:noise\","
                + "\"settings\":\"minecraft:overworld\",\"biome_source\":{\"type\":\"minecraft:multi_noise\","
                + "\"preset\":\"minecraft:overworld\"}}}").getAsJsonObject(), access);
    }

    /**
     * A flat overworld for tests: grass at topBlockY over dirt and stone, the given sea level (water
     * only where the ground is below it, so none here), every column in the given biome.
     */
    public static LevelStem standInFlat(RegistryAccess access, int topBlockY, int seaLevel, ResourceKey<Biome> biome) {
        NoiseBasedChunkGenerator.Settings s = new NoiseBasedChunkGenerator.Settings(seaLevel, -64, 384,
                "minecraft:stone", "minecraft:water", topBlockY + 1, 0, true);
        return new LevelStem(dimensionType(access, "minecraft:overworld"),
                new NoiseBasedChunkGenerator(new FixedBiomeSource(biomeOrPlain(access, biome)), s));
    }

    /** Reads a dimension JSON ({"type": ..., "generator": {...}}). */
    public static LevelStem standInLoad(JsonObject json, RegistryAccess access) {
        Holder<DimensionType> type;
        JsonElement t = json.get("type");
        if (t != null && t.isJsonObject()) {
            type = Holder.direct(DimensionType.DIRECT_CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE, t).getOrThrow());
        } else {
            type = dimensionType(access, t == null ? "minecraft:overworld" : t.getAsString());
        }
        JsonObject g = json.getAsJsonObject("generator");
        String gtype = g.has("type") ? g.get("type").getAsString() : "minecraft:noise";
        ChunkGenerator generator;
        if (gtype.endsWith("flat")) {
            JsonObject s = g.has("settings") ? g.getAsJsonObject("settings") : new JsonObject();
            List<FlatLevelSource.Layer> layers = new ArrayList<>();
            if (s.has("layers")) {
                for (JsonElement e : s.getAsJsonArray("layers")) {
                    JsonObject l = e.getAsJsonObject();
                    layers.add(new FlatLevelSource.Layer(l.get("block").getAsString(), l.get("height").getAsInt()));
                }
            }
            ResourceKey<Biome> b = ResourceKey.create(Registries.BIOME, ResourceLocation.parse(
                    s.has("biome") ? s.get("biome").getAsString() : "minecraft:plains"));
            generator = new FlatLevelSource(new FixedBiomeSource(biomeOrPlain(access, b)), layers,
                    type.value().minY(), type.value().height());
        } else {
            NoiseBasedChunkGenerator.Settings settings = noiseSettings(g.get("settings"), type.value());
            generator = new NoiseBasedChunkGenerator(biomeSource(g.getAsJsonObject("biome_source"), access), settings);
        }
        return new LevelStem(type, generator);
    }

    private static Holder<DimensionType> dimensionType(RegistryAccess access, String id) {
        ResourceKey<DimensionType> key = ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.parse(id));
        Optional<Registry<DimensionType>> reg = access.registry(Registries.DIMENSION_TYPE);
        if (reg.isPresent()) {
            Optional<? extends Holder<DimensionType>> h = reg.get().getHolder(key);
            if (h.isPresent()) return h.get();
        }
        Optional<JsonObject> fromData = readData(key.location(), "dimension_type");
        if (fromData.isPresent()) {
            return Holder.direct(DimensionType.DIRECT_CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE, fromData.get()).getOrThrow());
        }
        return Holder.direct(DimensionType.standInOverworld());
    }

    private static NoiseBasedChunkGenerator.Settings noiseSettings(JsonElement e, DimensionType type) {
        NoiseBasedChunkGenerator.Settings over = NoiseBasedChunkGenerator.Settings.overworld();
        // A missing settings field, or a settings id whose JSON cannot be read (below), quietly
        // yields the overworld settings; the game's codec rejects both.
        if (e == null || (e.isJsonPrimitive() && e.getAsString().equals("minecraft:overworld"))) return over;
        JsonObject o;
        if (e.isJsonObject()) {
            o = e.getAsJsonObject();
        } else {
            Optional<JsonObject> read = readData(ResourceLocation.parse(e.getAsString()), "worldgen/noise_settings");
            if (read.isEmpty()) return over;
            o = read.get();
        }
        int sea = o.has("sea_level") ? o.get("sea_level").getAsInt() : over.seaLevel();
        JsonObject noise = o.has("noise") ? o.getAsJsonObject("noise") : new JsonObject();
        String block = o.has("default_block") ? o.getAsJsonObject("default_block").get("Name").getAsString() : over.defaultBlock();
        String fluid = o.has("default_fluid") ? o.getAsJsonObject("default_fluid").get("Name").getAsString() : over.defaultFluid();
        return new NoiseBasedChunkGenerator.Settings(sea,
                noise.has("min_y") ? noise.get("min_y").getAsInt() : type.minY(),
                noise.has("height") ? noise.get("height").getAsInt() : type.height(),
                block, fluid, sea + 5, 8, false, o.has("surface_rule") ? SurfaceRules.standInFromJson(o.get("surface_rule")) : null);
    }

    private static BiomeSource biomeSource(JsonObject o, RegistryAccess access) {
        String type = o == null || !o.has("type") ? "minecraft:multi_noise" : o.get("type").getAsString();
        Optional<Registry<Biome>> reg = access.registry(Registries.BIOME);
        if (type.endsWith("fixed")) {
            ResourceKey<Biome> b = ResourceKey.create(Registries.BIOME, ResourceLocation.parse(o.get("biome").getAsString()));
            return new FixedBiomeSource(biomeOrPlain(access, b));
        }
        // Every preset (the nether one included) and any source without a biomes list is served by
        // the same region source here, whereas the game resolves each preset to its own biome
        // parameter list.
        if (o == null || o.has("preset") || !o.has("biomes")) {
            java.util.Map<ResourceKey<Biome>, Holder<Biome>> fallback = new java.util.HashMap<>();
            return new RegionBiomeSource(reg.orElse(null), key -> {
                Holder<Biome> h = biome(access, key);
                if (h != null || !key.location().getNamespace().equals("minecraft")) return h;
                return fallback.computeIfAbsent(key, k -> Holder.direct(
                        Biomes.standInDefaults().getOrDefault(k, Biome.standInPlain(0.8F, 0.4F))));
            });
        }
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> points = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("biomes")) {
            JsonObject entry = e.getAsJsonObject();
            ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, ResourceLocation.parse(entry.get("biome").getAsString()));
            JsonObject p = entry.getAsJsonObject("parameters");
            points.add(Pair.of(new Climate.ParameterPoint(param(p, "temperature"), param(p, "humidity"),
                    param(p, "continentalness"), param(p, "erosion"), param(p, "depth"), param(p, "weirdness"),
                    Climate.quantizeCoord(p != null && p.has("offset") ? p.get("offset").getAsFloat() : 0F)),
                    biomeOrPlain(access, key)));
        }
        return MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(points));
    }

    private static Climate.Parameter param(JsonObject p, String name) {
        // A missing climate parameter becomes the span -1 to 1 here instead of a decoding error;
        // in the game each parameter and the offset are required fields.
        if (p == null || !p.has(name)) return Climate.Parameter.span(-1.0F, 1.0F);
        JsonElement e = p.get(name);
        if (e.isJsonArray()) return Climate.Parameter.span(e.getAsJsonArray().get(0).getAsFloat(), e.getAsJsonArray().get(1).getAsFloat());
        if (e.isJsonObject()) return Climate.Parameter.span(e.getAsJsonObject().get("min").getAsFloat(), e.getAsJsonObject().get("max").getAsFloat());
        return Climate.Parameter.point(e.getAsFloat());
    }

    /** The registry's holder for a biome, or null when the registry lacks it. */
    private static Holder<Biome> biome(RegistryAccess access, ResourceKey<Biome> key) {
        return access.registry(Registries.BIOME).flatMap(r -> r.getHolder(key)).<Holder<Biome>>map(h -> h).orElse(null);
    }

    private static final java.util.Map<ResourceKey<Biome>, Holder<Biome>> DIRECT = new java.util.concurrent.ConcurrentHashMap<>();

    /** The registry's holder, else one plain stand-in biome per key (same holder each time). */
    private static Holder<Biome> biomeOrPlain(RegistryAccess access, ResourceKey<Biome> key) {
        Holder<Biome> h = biome(access, key);
        if (h != null) return h;
        return DIRECT.computeIfAbsent(key, k -> Holder.direct(Biomes.standInDefaults().getOrDefault(k, Biome.standInPlain(0.8F, 0.4F))));
    }

    /** Reads data/<ns>/<folder>/<path>.json from the class path. */
    public static Optional<JsonObject> readData(ResourceLocation id, String folder) {
        String rel = "data/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json";
        ClassLoader cl = LevelStem.class.getClassLoader();
        try (InputStream in = cl == null ? null : cl.getResourceAsStream(rel)) {
            if (in == null) return Optional.empty();
            return Optional.of(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageEffects;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DeathMessageType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * Loads the data-driven registries from data/<ns>/<registry folder>/**.json through their codecs,
 * then the tags (data/<ns>/tags/<registry folder>/**.json, over a small vanilla default set) for
 * every registry, then the en_us language files of assets/<ns>/lang. Problems are collected, printed
 * and the broken file skipped.
 */
public final class RegistryDataLoader {
    private RegistryDataLoader() {}

    private record Spec<T>(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {}

    private static final List<String> PROBLEMS = new ArrayList<>();

    public static void standInLoad(RegistryAccess.ImmutableRegistryAccess access, List<Path> roots) {
        PROBLEMS.clear();
        initVanilla();
        // vanilla entries first, so data files can refer to (and override) them
        seed(access.writable(Registries.DAMAGE_TYPE), vanillaDamageTypes());
        seed(access.writable(Registries.BIOME), Biomes.standInDefaults());
        List<Spec<?>> specs = List.of(
                new Spec<>(Registries.DIMENSION_TYPE, DimensionType.DIRECT_CODEC),
                new Spec<>(Registries.DAMAGE_TYPE, DAMAGE_TYPE_CODEC),
                new Spec<>(Registries.BIOME, Biome.DIRECT_CODEC),
                new Spec<>(Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC),
                new Spec<>(Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC),
                new Spec<>(Registries.STRUCTURE, Structure.DIRECT_CODEC),
                new Spec<>(Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC));
        for (Spec<?> spec : specs) loadRegistry(access, spec, roots);
        loadTags(access, roots);
        loadLanguage(roots);
        // Problems are only printed, and loading goes on without the broken files; the game's
        // loader logs its registry load errors and then throws, so a bad data file stops the load
        // there instead.
        for (String p : PROBLEMS) System.out.println("[data] " + p);
    }

    // ---------- elements ----------
    private static <T> void loadRegistry(RegistryAccess.ImmutableRegistryAccess access, Spec<T> spec, List<Path> roots) {
        MappedRegistry<T> registry = access.writable(spec.key());
        String folder = Registries.elementsDirPath(spec.key());
        Map<ResourceLocation, JsonElement> files = readJsonTree(roots, folder);
        Map<ResourceLocation, T> parsed = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            DataResult<T> r = spec.codec().parse(JsonOps.INSTANCE, json);
            r.ifSuccess(v -> parsed.put(id, v)).ifError(e -> PROBLEMS.add(folder + " " + id + ": " + e.message()));
        });
        parsed.forEach((id, v) -> {
            ResourceKey<T> key = ResourceKey.create(spec.key(), id);
            if (registry.containsKey(key)) {
                PROBLEMS.add(folder + " " + id + ": already defined, data file ignored");
                return;
            }
            registry.register(key, v);
        });
    }

    private static <T> void seed(MappedRegistry<T> registry, Map<ResourceKey<T>, T> values) {
        values.forEach((k, v) -> { if (!registry.containsKey(k)) registry.register(k, v); });
    }

    /** data/<ns>/<folder>/<path>.json -> ns:path */
    private static Map<ResourceLocation, JsonElement> readJsonTree(List<Path> roots, String folder) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path nsDir : namespaces.filter(Files::isDirectory).sorted().toList()) {
                    Path dir = nsDir.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path f : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                            String rel = dir.relativize(f).toString().replace(java.io.File.separatorChar, '/');
                            ResourceLocation id = ResourceLocation.tryBuild(nsDir.getFileName().toString(), rel.substring(0, rel.length() - 5));
                            if (id == null) { PROBLEMS.add(folder + ": bad file name " + f); continue; }
                            try { out.put(id, JsonParser.parseString(Files.readString(f))); }
                            catch (RuntimeException e) { PROBLEMS.add(folder + " " + id + ": " + e.getMessage()); }
                        }
                    }
                }
            } catch (IOException e) {
                PROBLEMS.add("cannot read " + data + ": " + e);
            }
        }
        return out;
    }

    // ---------- damage types (JSON: message_id, exhaustion, scaling, effects?, death_message_type?) ----------
    private static final Codec<DamageType> DAMAGE_TYPE_CODEC = Codec.PASSTHROUGH.comapFlatMap(d -> {
        JsonElement json = d.convert(JsonOps.INSTANCE).getValue();
        if (!json.isJsonObject()) return DataResult.error(() -> "damage type must be an object");
        JsonObject o = json.getAsJsonObject();
        try {
            String msg = o.get("message_id").getAsString();
            float exhaustion = o.get("exhaustion").getAsFloat();
            DamageScaling scaling = DamageScaling.valueOf(o.get("scaling").getAsString().toUpperCase(java.util.Locale.ROOT));
            DamageEffects effects = o.has("effects") ? DamageEffects.valueOf(o.get("effects").getAsString().toUpperCase(java.util.Locale.ROOT)) : DamageEffects.HURT;
            DeathMessageType death = o.has("death_message_type") ? DeathMessageType.valueOf(o.get("death_message_type").getAsString().toUpperCase(java.util.Locale.ROOT)) : DeathMessageType.DEFAULT;
            // Enum names are upper-cased before valueOf, so any letter case is accepted, while the
            // game's codec takes only the lower-case serialized names; encoding, at the end of
            // this codec, writes just the message id string, unlike the game's DamageType codec,
            // which writes every field.
            return DataResult.success(new DamageType(msg, scaling, exhaustion, effects, death));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "bad damage type " + o + ": " + e);
        }
    }, t -> new com.mojang.serialization.Dynamic<>(JsonOps.INSTANCE, JsonOps.INSTANCE.createString(t.msgId())));

    /** Vanilla damage types from DamageTypes' stand-in table (not public API, so read reflectively). */
    @SuppressWarnings("unchecked")
    private static Map<ResourceKey<DamageType>, DamageType> vanillaDamageTypes() {
        try {
            Method m = Class.forName("net.minecraft.world.damagesource.DamageTypes").getDeclaredMethod("standInDefaults");
            m.setAccessible(true);
            return (Map<ResourceKey<DamageType>, DamageType>) m.invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            PROBLEMS.add("no vanilla damage types: " + e);
            return Map.of();
        }
    }

    private static void initVanilla() {
        for (String c : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.level.material.Fluids",
                "net.minecraft.world.entity.EntityType")) {
            try { Class.forName(c, true, RegistryDataLoader.class.getClassLoader()); } catch (ClassNotFoundException | LinkageError e) { PROBLEMS.add("cannot load " + c + ": " + e); }
        }
    }

    // ---------- tags ----------
    /** One tag's entries: ids, "#tag" references, optional ones. */
    private record Entry(String id, boolean tag, boolean required) {}

    private static void loadTags(RegistryAccess.ImmutableRegistryAccess access, List<Path> roots) {
        // registry folder -> tag id -> entries (vanilla defaults first, files after)
        Map<String, Map<ResourceLocation, List<Entry>>> all = new LinkedHashMap<>();
        VanillaTags.DEFAULTS.forEach((folder, tags) -> tags.forEach((name, ids) -> {
            List<Entry> es = all.computeIfAbsent(folder, f -> new LinkedHashMap<>()).computeIfAbsent(ResourceLocation.withDefaultNamespace(name), k -> new ArrayList<>());
            for (String id : ids) es.add(id.startsWith("#") ? new Entry(id.substring(1), true, false) : new Entry(id, false, false));
        }));
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path nsDir : namespaces.filter(Files::isDirectory).sorted().toList()) {
                    Path tagsDir = nsDir.resolve("tags");
                    if (!Files.isDirectory(tagsDir)) continue;
                    try (Stream<Path> walk = Files.walk(tagsDir)) {
                        for (Path f : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                            String rel = tagsDir.relativize(f).toString().replace(java.io.File.separatorChar, '/');
                            String folder = tagFolderOf(rel);
                            // Only the folders in TAG_FOLDERS get tags here, so a tag file under
                            // any other registry folder is reported and skipped, whereas the game
                            // reads the tag folder of every registry.
                            if (folder == null) { PROBLEMS.add("tags: unknown registry folder for " + f); continue; }
                            String path = rel.substring(folder.length() + 1, rel.length() - 5);
                            ResourceLocation id = ResourceLocation.tryBuild(nsDir.getFileName().toString(), path);
                            if (id == null) { PROBLEMS.add("tags: bad file name " + f); continue; }
                            readTagFile(f, canonical(folder), id, all);
                        }
                    }
                }
            } catch (IOException e) {
                PROBLEMS.add("cannot read tags under " + data + ": " + e);
            }
        }
        all.forEach((folder, tags) -> {
            ResourceKey<Registry<Object>> regKey = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(folder));
            Optional<Registry<Object>> reg = access.registry(regKey);
            if (reg.isEmpty() || !(reg.get() instanceof MappedRegistry<Object> registry)) { PROBLEMS.add("tags: no registry " + folder); return; }
            for (ResourceLocation tagId : tags.keySet()) {
                List<Holder<Object>> members = new ArrayList<>();
                resolve(registry, regKey, folder, tagId, tags, members, new HashSet<>());
                registry.addToTag(TagKey.create(regKey, tagId), members);
            }
        });
    }

    private static final List<String> TAG_FOLDERS = List.of("worldgen/biome", "worldgen/structure", "worldgen/configured_feature", "worldgen/placed_feature",
            "block", "blocks", "item", "items", "entity_type", "entity_types", "fluid", "fluids", "damage_type", "game_event", "game_events",
            "banner_pattern", "instrument", "painting_variant", "point_of_interest_type", "enchantment", "mob_effect", "sound_event", "particle_type");

    private static String tagFolderOf(String rel) {
        for (String f : TAG_FOLDERS) if (rel.startsWith(f + "/")) return f;
        return null;
    }
    private static String canonical(String folder) {
        return switch (folder) {
            case "blocks" -> "block";
            case "items" -> "item";
            case "entity_types" -> "entity_type";
            case "fluids" -> "fluid";
            case "game_events" -> "game_event";
            default -> folder;
        };
    }

    private static void readTagFile(Path f, String folder, ResourceLocation id, Map<String, Map<ResourceLocation, List<Entry>>> all) {
        try {
            JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
            Map<ResourceLocation, List<Entry>> tags = all.computeIfAbsent(folder, k -> new LinkedHashMap<>());
            List<Entry> entries = tags.computeIfAbsent(id, k -> new ArrayList<>());
            if (o.has("replace") && o.get("replace").getAsBoolean()) entries.clear();
            for (JsonElement e : o.getAsJsonArray("values")) {
                String s;
                boolean required = true;
                if (e.isJsonObject()) {
                    s = e.getAsJsonObject().get("id").getAsString();
                    if (e.getAsJsonObject().has("required")) required = e.getAsJsonObject().get("required").getAsBoolean();
                } else s = e.getAsString();
                entries.add(s.startsWith("#") ? new Entry(s.substring(1), true, required) : new Entry(s, false, required));
            }
        } catch (IOException | RuntimeException ex) {
            PROBLEMS.add("tags/" + folder + " " + id + ": " + ex);
        }
    }

    private static void resolve(MappedRegistry<Object> registry, ResourceKey<Registry<Object>> regKey, String folder, ResourceLocation tagId,
                                Map<ResourceLocation, List<Entry>> tags, List<Holder<Object>> out, Set<ResourceLocation> visiting) {
        if (!visiting.add(tagId)) { PROBLEMS.add("tags/" + folder + " " + tagId + ": reference cycle"); return; }
        for (Entry e : tags.getOrDefault(tagId, List.of())) {
            ResourceLocation id = ResourceLocation.tryParse(e.id());
            if (id == null) { PROBLEMS.add("tags/" + folder + " " + tagId + ": bad id " + e.id()); continue; }
            if (e.tag()) {
                if (tags.containsKey(id)) resolve(registry, regKey, folder, id, tags, out, visiting);
                else if (e.required()) PROBLEMS.add("tags/" + folder + " " + tagId + ": unknown tag #" + id);
            } else {
                Optional<Holder.Reference<Object>> h = registry.getHolder(ResourceKey.create(regKey, id));
                // A missing required entry or tag is only reported, and the rest of the tag still
                // binds; the game's tag loader logs the missing references and leaves that whole
                // tag out.
                if (h.isPresent()) { if (!out.contains(h.get())) out.add(h.get()); }
                else if (e.required()) PROBLEMS.add("tags/" + folder + " " + tagId + ": unknown entry " + id);
            }
        }
        visiting.remove(tagId);
    }

    // ---------- language ----------
    private static void loadLanguage(List<Path> roots) {
        Map<String, String> lang = new LinkedHashMap<>();
        for (Path root : roots) {
            Path assets = root.resolve("assets");
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path nsDir : namespaces.filter(Files::isDirectory).sorted().toList()) {
                    Path f = nsDir.resolve("lang").resolve(Language.DEFAULT + ".json");
                    if (!Files.isRegularFile(f)) continue;
                    try {
                        JsonParser.parseString(Files.readString(f)).getAsJsonObject().entrySet().forEach(en -> lang.put(en.getKey(), en.getValue().getAsString()));
                    } catch (IOException | RuntimeException ex) {
                        PROBLEMS.add("lang " + f + ": " + ex);
                    }
                }
            } catch (IOException e) {
                PROBLEMS.add("cannot read " + assets + ": " + e);
            }
        }
        if (!lang.isEmpty()) Language.inject(Language.fromMap(lang));
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** Structures that share one placement (worldgen/structure_set JSON). Only random_spread is read. */
public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    /** Key of the structure set registry (worldgen/structure_set). */
    public static final ResourceKey<Registry<StructureSet>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/structure_set"));

    private static final HolderOwner<Structure> REFS = new HolderOwner<>() {};

    public static final Codec<StructureSet> DIRECT_CODEC = Codec.PASSTHROUGH.comapFlatMap(
            d -> fromJson(d.convert(JsonOps.INSTANCE).getValue()),
            s -> new Dynamic<>(JsonOps.INSTANCE, s.toJson()));

    /** A structure of the set (by id; resolved through the level's structure registry) and its weight. */
    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {}

    /** Picks one entry by weight. */
    public StructureSelectionEntry pick(RandomSource random) {
        int total = 0;
        for (StructureSelectionEntry e : structures) total += Math.max(0, e.weight());
        if (total <= 0) return structures.isEmpty() ? null : structures.get(0);
        int r = random.nextInt(total);
        for (StructureSelectionEntry e : structures) {
            r -= Math.max(0, e.weight());
            if (r < 0) return e;
        }
        return structures.get(structures.size() - 1);
    }

    private static DataResult<StructureSet> fromJson(JsonElement json) {
        try {
            JsonObject o = json.getAsJsonObject();
            List<StructureSelectionEntry> entries = new ArrayList<>();
            if (o.has("structures")) {
                for (JsonElement e : o.getAsJsonArray("structures")) {
                    JsonObject eo = e.getAsJsonObject();
                    ResourceKey<Structure> key = ResourceKey.create(Registries.STRUCTURE,
                            ResourceLocation.parse(eo.get("structure").getAsString()));
                    // A missing weight becomes 1, and zero or negative weights are accepted here,
                    // unlike the game's codec, which requires a positive weight.
                    entries.add(new StructureSelectionEntry(Holder.Reference.createStandAlone(REFS, key),
                            eo.has("weight") ? eo.get("weight").getAsInt() : 1));
                }
            } else if (o.has("structure")) {
                // This single top-level structure field is read only by this stub; the game's
                // format takes just the structures list.
                entries.add(new StructureSelectionEntry(Holder.Reference.createStandAlone(REFS, ResourceKey.create(
                        Registries.STRUCTURE, ResourceLocation.parse(o.get("structure").getAsString()))), 1));
            }
            JsonObject p = o.getAsJsonObject("placement");
            // A missing type counts as random_spread here, while the game requires it.
            String type = p.has("type") ? p.get("type").getAsString() : "minecraft:random_spread";
            if (!type.endsWith("random_spread")) return DataResult.error(() -> "unsupported placement " + type);
            RandomSpreadType spread = p.has("spread_type") && p.get("spread_type").getAsString().equals("triangular")
                    ? RandomSpreadType.TRIANGULAR : RandomSpreadType.LINEAR;
            // Fields such as frequency and exclusion_zone are ignored, and bad spacing or
            // separation is clamped by the constructor here, where the game rejects a separation
            // that is not below the spacing.
            return DataResult.success(new StructureSet(entries, new RandomSpreadStructurePlacement(
                    p.get("spacing").getAsInt(), p.get("separation").getAsInt(), spread, p.get("salt").getAsInt())));
        } catch (RuntimeException ex) {
            return DataResult.error(() -> "bad structure set: " + ex);
        }
    }

    private JsonElement toJson() {
        JsonObject o = new JsonObject();
        com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
        for (StructureSelectionEntry e : structures) {
            JsonObject eo = new JsonObject();
            eo.addProperty("structure", e.structure().unwrapKey().map(k -> k.location().toString()).orElse("?"));
            eo.addProperty("weight", e.weight());
            arr.add(eo);
        }
        o.add("structures", arr);
        JsonObject p = new JsonObject();
        if (placement instanceof RandomSpreadStructurePlacement r) {
            p.addProperty("type", "minecraft:random_spread");
            p.addProperty("spacing", r.spacing());
            p.addProperty("separation", r.separation());
            p.addProperty("spread_type", r.spreadType().name().toLowerCase(java.util.Locale.ROOT));
        }
        p.addProperty("salt", placement.salt());
        o.add("placement", p);
        return o;
    }
}

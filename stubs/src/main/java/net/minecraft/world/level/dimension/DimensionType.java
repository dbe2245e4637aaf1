// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.dimension;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import java.util.OptionalLong;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** A dimension type (dimension_type JSON): light, time, build height. */
public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm,
                            boolean natural, double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks,
                            int minY, int height, int logicalHeight, TagKey<Block> infiniburn,
                            ResourceLocation effectsLocation, float ambientLight, MonsterSettings monsterSettings) {

    public static final ResourceLocation OVERWORLD_EFFECTS = ResourceLocation.withDefaultNamespace("overworld");

    /** Reads the JSON fields (missing ones take overworld values). */
    public static final Codec<DimensionType> DIRECT_CODEC = Codec.PASSTHROUGH.comapFlatMap(
            d -> fromJson(d.convert(JsonOps.INSTANCE).getValue()),
            t -> new Dynamic<>(JsonOps.INSTANCE, t.toJson()));

    /**
     * The spawn light test is a plain int in this stub, whereas the game's MonsterSettings holds
     * an IntProvider, so a ranged light level such as a uniform 0 to 7 cannot be held here.
     */
    public record MonsterSettings(boolean piglinSafe, boolean hasRaids, int monsterSpawnLightTest,
                                  int monsterSpawnBlockLightLimit) {}

    /** Stand-in: the overworld's type (y -64 to 320, sky light, day cycle). */
    public static DimensionType standInOverworld() {
        return new DimensionType(OptionalLong.empty(), true, false, false, true, 1.0, true, false, -64, 384, 384,
                TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("infiniburn_overworld")),
                OVERWORLD_EFFECTS, 0.0F, new MonsterSettings(false, true, 7, 0));
    }

    public boolean hasFixedTime() { return fixedTime.isPresent(); }

    public float timeOfDay(long dayTime) {
        double d = (double) ((fixedTime.orElse(dayTime) % 24000L)) / 24000.0 - 0.25;
        double f = d - Math.floor(d);
        double g = 0.5 - Math.cos(f * Math.PI) / 2.0;
        return (float) (f * 2.0 + g) / 3.0F;
    }

    public int moonPhase(long dayTime) {
        return (int) (dayTime / 24000L % 8L + 8L) % 8;
    }

    public boolean piglinSafe() { return monsterSettings.piglinSafe(); }

    public boolean hasRaids() { return monsterSettings.hasRaids(); }

    private static DataResult<DimensionType> fromJson(JsonElement e) {
        if (!e.isJsonObject()) return DataResult.error(() -> "dimension type must be an object");
        JsonObject o = e.getAsJsonObject();
        DimensionType d = standInOverworld();
        try {
            int minY = o.has("min_y") ? o.get("min_y").getAsInt() : d.minY;
            int height = o.has("height") ? o.get("height").getAsInt() : d.height;
            // A monster_spawn_light_level written as an object (an int provider) is not decoded
            // here and falls back to 7, while the game's codec reads it as an IntProvider.
            int spawnLight = o.has("monster_spawn_light_level") && o.get("monster_spawn_light_level").isJsonPrimitive()
                    ? o.get("monster_spawn_light_level").getAsInt() : 7;
            String infiniburn = o.has("infiniburn") ? o.get("infiniburn").getAsString().replace("#", "") : "minecraft:infiniburn_overworld";
            return DataResult.success(new DimensionType(
                    o.has("fixed_time") ? OptionalLong.of(o.get("fixed_time").getAsLong()) : OptionalLong.empty(),
                    bool(o, "has_skylight", true), bool(o, "has_ceiling", false), bool(o, "ultrawarm", false),
                    bool(o, "natural", true), o.has("coordinate_scale") ? o.get("coordinate_scale").getAsDouble() : 1.0,
                    bool(o, "bed_works", true), bool(o, "respawn_anchor_works", false), minY, height,
                    o.has("logical_height") ? o.get("logical_height").getAsInt() : height,
                    TagKey.create(Registries.BLOCK, ResourceLocation.parse(infiniburn)),
                    o.has("effects") ? ResourceLocation.parse(o.get("effects").getAsString()) : OVERWORLD_EFFECTS,
                    o.has("ambient_light") ? o.get("ambient_light").getAsFloat() : 0.0F,
                    new MonsterSettings(bool(o, "piglin_safe", false), bool(o, "has_raids", true), spawnLight,
                            o.has("monster_spawn_block_light_limit") ? o.get("monster_spawn_block_light_limit").getAsInt() : 0)));
        } catch (RuntimeException ex) {
            return DataResult.error(() -> "bad dimension type: " + ex.getMessage());
        }
    }

    private static boolean bool(JsonObject o, String key, boolean def) {
        return o.has(key) ? o.get(key).getAsBoolean() : def;
    }

    private JsonElement toJson() {
        JsonObject o = new JsonObject();
        fixedTime.ifPresent(t -> o.addProperty("fixed_time", t));
        o.addProperty("has_skylight", hasSkyLight);
        o.addProperty("has_ceiling", hasCeiling);
        o.addProperty("ultrawarm", ultraWarm);
        o.addProperty("natural", natural);
        o.addProperty("coordinate_scale", coordinateScale);
        o.addProperty("bed_works", bedWorks);
        o.addProperty("respawn_anchor_works", respawnAnchorWorks);
        o.addProperty("min_y", minY);
        o.addProperty("height", height);
        o.addProperty("logical_height", logicalHeight);
        o.addProperty("infiniburn", "#" + infiniburn.location());
        o.addProperty("effects", effectsLocation.toString());
        o.addProperty("ambient_light", ambientLight);
        o.addProperty("piglin_safe", monsterSettings.piglinSafe());
        o.addProperty("has_raids", monsterSettings.hasRaids());
        o.addProperty("monster_spawn_light_level", monsterSettings.monsterSpawnLightTest());
        o.addProperty("monster_spawn_block_light_limit", monsterSettings.monsterSpawnBlockLightLimit());
        return o;
    }
}

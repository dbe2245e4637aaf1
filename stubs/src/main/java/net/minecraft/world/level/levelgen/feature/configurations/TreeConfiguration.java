// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tree's config (config of a "minecraft:tree" configured feature). The stand-in reads the trunk
 * and foliage block states (simple_state_provider), the trunk height (base_height, height_rand_a,
 * height_rand_b) and the foliage radius and height; the rest is kept as read.
 */
public class TreeConfiguration implements FeatureConfiguration {
    public static final Codec<TreeConfiguration> CODEC = Codec.PASSTHROUGH.comapFlatMap(
            d -> fromJson(d.convert(JsonOps.INSTANCE).getValue()),
            t -> new Dynamic<>(JsonOps.INSTANCE, t.json));

    /** A block id with its properties. */
    public record StateSpec(String name, Map<String, String> properties) {}

    public final StateSpec trunk;
    public final StateSpec foliage;
    public final int baseHeight, heightRandA, heightRandB;
    public final int foliageRadius, foliageHeight;
    private final JsonElement json;

    public TreeConfiguration(StateSpec trunk, StateSpec foliage, int baseHeight, int heightRandA, int heightRandB,
                             int foliageRadius, int foliageHeight, JsonElement json) {
        this.trunk = trunk;
        this.foliage = foliage;
        this.baseHeight = baseHeight;
        this.heightRandA = heightRandA;
        this.heightRandB = heightRandB;
        this.foliageRadius = foliageRadius;
        this.foliageHeight = foliageHeight;
        this.json = json;
    }

    private static DataResult<TreeConfiguration> fromJson(JsonElement e) {
        try {
            JsonObject o = e.getAsJsonObject();
            JsonObject trunkPlacer = o.has("trunk_placer") ? o.getAsJsonObject("trunk_placer") : new JsonObject();
            JsonObject foliagePlacer = o.has("foliage_placer") ? o.getAsJsonObject("foliage_placer") : new JsonObject();
            return DataResult.success(new TreeConfiguration(state(o.get("trunk_provider")), state(o.get("foliage_provider")),
                    intOf(trunkPlacer.get("base_height"), 4), intOf(trunkPlacer.get("height_rand_a"), 0),
                    intOf(trunkPlacer.get("height_rand_b"), 0), intOf(foliagePlacer.get("radius"), 2),
                    intOf(foliagePlacer.get("height"), 3), e));
        } catch (RuntimeException ex) {
            return DataResult.error(() -> "bad tree config: " + ex);
        }
    }

    private static int intOf(JsonElement e, int def) {
        if (e == null) return def;
        if (e.isJsonPrimitive()) return e.getAsInt();
        JsonObject o = e.getAsJsonObject();
        if (o.has("value")) return intOf(o.get("value"), def);
        // Real foliage placers sample int providers for each tree. Here a uniform range gives its
        // min_inclusive, so every tree gets the low end.
        return o.has("min_inclusive") ? o.get("min_inclusive").getAsInt() : def;
    }

    private static StateSpec state(JsonElement provider) {
        // A missing provider gives an oak log here, while the real codec rejects the config. A
        // provider with no state or Name, such as a weighted one, throws, and fromJson then
        // reports an error.
        if (provider == null) return new StateSpec("minecraft:oak_log", Map.of());
        JsonObject p = provider.getAsJsonObject();
        JsonObject s = p.has("state") ? p.getAsJsonObject("state") : p;
        Map<String, String> props = new LinkedHashMap<>();
        if (s.has("Properties")) s.getAsJsonObject("Properties").entrySet().forEach(en -> props.put(en.getKey(), en.getValue().getAsString()));
        return new StateSpec(s.get("Name").getAsString(), props);
    }
}

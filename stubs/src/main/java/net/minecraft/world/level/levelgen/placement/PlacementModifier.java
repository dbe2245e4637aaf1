// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Turns one position into zero or more. The stand-in reads the common vanilla kinds
 * (count, in_square, rarity_filter, heightmap, biome); others pass the position through.
 */
public abstract class PlacementModifier {
    public static final Codec<PlacementModifier> CODEC = Codec.PASSTHROUGH.comapFlatMap(
            d -> PlacementModifier.fromJson(d.convert(JsonOps.INSTANCE).getValue()),
            m -> new Dynamic<>(JsonOps.INSTANCE, m.toJson()));

    public abstract Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos);

    protected abstract JsonElement toJson();

    /**
     * Unlike the game, which decodes through the placement modifier type registry and rejects
     * unknown types, any unrecognised type decodes here as PassThrough, and a missing type becomes
     * "minecraft:".
     */
    private static DataResult<PlacementModifier> fromJson(JsonElement json) {
        if (!json.isJsonObject()) return DataResult.error(() -> "placement modifier must be an object: " + json);
        JsonObject o = json.getAsJsonObject();
        String type = o.has("type") ? o.get("type").getAsString() : "";
        if (!type.contains(":")) type = "minecraft:" + type;
        switch (type) {
            case "minecraft:count": return DataResult.success(CountPlacement.of(intOf(o.get("count"))));
            case "minecraft:in_square": return DataResult.success(InSquarePlacement.spread());
            case "minecraft:rarity_filter": return DataResult.success(RarityFilter.onAverageOnceEvery(o.get("chance").getAsInt()));
            case "minecraft:heightmap": return DataResult.success(HeightmapPlacement.onHeightmap(
                    Heightmap.Types.valueOf(o.get("heightmap").getAsString())));
            case "minecraft:biome": return DataResult.success(BiomeFilter.biome());
            default: return DataResult.success(new PassThrough(o));
        }
    }

    /** A count is an int or {"type": "minecraft:uniform", "min_inclusive", "max_inclusive"} (mean used). */
    private static int intOf(JsonElement e) {
        // The game samples the count's int provider on each use; here it is fixed once, a uniform
        // range giving its integer mean (min 1, max 4 gives 2), a missing count 1 and other
        // provider kinds 1.
        if (e == null) return 1;
        if (e.isJsonPrimitive()) return e.getAsInt();
        JsonObject o = e.getAsJsonObject();
        if (o.has("value")) return intOf(o.get("value"));
        if (o.has("min_inclusive") && o.has("max_inclusive")) {
            return (o.get("min_inclusive").getAsInt() + o.get("max_inclusive").getAsInt()) / 2;
        }
        return 1;
    }

    /** Repeats the position count times. */
    public static class CountPlacement extends PlacementModifier {
        private final int count;
        private CountPlacement(int count) { this.count = count; }
        public static CountPlacement of(int count) { return new CountPlacement(count); }
        @Override public Stream<BlockPos> getPositions(PlacementContext c, RandomSource r, BlockPos pos) {
            return IntStream.range(0, count).mapToObj(i -> pos);
        }
        @Override protected JsonElement toJson() { JsonObject o = obj("minecraft:count"); o.addProperty("count", count); return o; }
    }

    /** Moves the position to a random column of its chunk (0..15 on x and z). */
    public static class InSquarePlacement extends PlacementModifier {
        private static final InSquarePlacement INSTANCE = new InSquarePlacement();
        public static InSquarePlacement spread() { return INSTANCE; }
        @Override public Stream<BlockPos> getPositions(PlacementContext c, RandomSource r, BlockPos pos) {
            return Stream.of(new BlockPos(pos.getX() + r.nextInt(16), pos.getY(), pos.getZ() + r.nextInt(16)));
        }
        @Override protected JsonElement toJson() { return obj("minecraft:in_square"); }
    }

    /** Keeps the position with chance 1/chance. */
    public static class RarityFilter extends PlacementModifier {
        private final int chance;
        private RarityFilter(int chance) { this.chance = chance; }
        public static RarityFilter onAverageOnceEvery(int chance) { return new RarityFilter(chance); }
        @Override public Stream<BlockPos> getPositions(PlacementContext c, RandomSource r, BlockPos pos) {
            // The game requires a positive chance; nothing checks it here, so a chance of 0 gives
            // an infinite threshold and keeps every position.
            return r.nextFloat() < 1.0F / chance ? Stream.of(pos) : Stream.empty();
        }
        @Override protected JsonElement toJson() { JsonObject o = obj("minecraft:rarity_filter"); o.addProperty("chance", chance); return o; }
    }

    /** Moves the position to the heightmap's height of its column. */
    public static class HeightmapPlacement extends PlacementModifier {
        private final Heightmap.Types type;
        private HeightmapPlacement(Heightmap.Types type) { this.type = type; }
        public static HeightmapPlacement onHeightmap(Heightmap.Types type) { return new HeightmapPlacement(type); }
        @Override public Stream<BlockPos> getPositions(PlacementContext c, RandomSource r, BlockPos pos) {
            int y = c.getHeight(type, pos.getX(), pos.getZ());
            return y > c.getLevel().getMinBuildHeight() ? Stream.of(new BlockPos(pos.getX(), y, pos.getZ())) : Stream.empty();
        }
        @Override protected JsonElement toJson() { JsonObject o = obj("minecraft:heightmap"); o.addProperty("heightmap", type.name()); return o; }
    }

    /** Keeps the position only where the biome there has the placed feature (the chunk runs those of all its biomes). */
    public static class BiomeFilter extends PlacementModifier {
        private static final BiomeFilter INSTANCE = new BiomeFilter();
        public static BiomeFilter biome() { return INSTANCE; }
        @Override public Stream<BlockPos> getPositions(PlacementContext c, RandomSource r, BlockPos pos) {
            PlacedFeature f = c.topFeature().orElseThrow(() -> new IllegalStateException("Tried to biome check an unregistered feature"));
            ResourceLocation id = c.getLevel().registryAccess().registryOrThrow(Registries.PLACED_FEATURE).getKey(f);
            return c.getLevel().getBiome(pos).value().standInHasFeature(id) ? Stream.of(pos) : Stream.empty();
        }
        @Override protected JsonElement toJson() { return obj("minecraft:biome"); }
    }

    /** A kind the stand-in does not model: the position passes unchanged. */
    public static class PassThrough extends PlacementModifier {
        private final JsonObject json;
        PassThrough(JsonObject json) { this.json = json; }
        @Override public Stream<BlockPos> getPositions(PlacementContext c, RandomSource r, BlockPos pos) { return Stream.of(pos); }
        @Override protected JsonElement toJson() { return json; }
    }

    private static JsonObject obj(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        return o;
    }
}

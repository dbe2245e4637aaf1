// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Surface rules: conditions and rule sources built by mods and evaluated per block of a column when
 * the chunk generator surfaces it (see {@link Context}). A rule gives a state or null (no opinion).
 */
public class SurfaceRules {
    /** The topmost stone of a column (depth 1 from the surface). */
    public static final ConditionSource ON_FLOOR = ctx -> ctx.stoneDepthAbove <= 1;
    /** From the top stone down to the surface depth of the column. */
    public static final ConditionSource UNDER_FLOOR = ctx -> ctx.stoneDepthAbove <= 1 + ctx.surfaceDepth;

    /** A condition on the block being surfaced. */
    @FunctionalInterface
    public interface ConditionSource {
        boolean test(Context context);
    }

    /** A rule: the state to put at the block being surfaced, or null to leave it to later rules. */
    @FunctionalInterface
    public interface RuleSource {
        BlockState tryApply(Context context);
    }

    /** What the generator knows about the block it is surfacing. */
    public static final class Context {
        public ResourceKey<Biome> biome;
        public int blockX, blockY, blockZ;
        /** 1 for the topmost stone of the column, 2 for the one below, and so on. */
        public int stoneDepthAbove;
        /** Depth of the dirt layer in this column (3..5). */
        public int surfaceDepth;
        /** y just above the top fluid block over this column, or Integer.MIN_VALUE with no fluid. */
        public int waterHeight = Integer.MIN_VALUE;
        public int minY;
        public int height;

        public Context() {}
    }

    public static ConditionSource isBiome(ResourceKey<Biome>... biomes) {
        Set<ResourceKey<Biome>> set = Set.of(biomes);
        return ctx -> ctx.biome != null && set.contains(ctx.biome);
    }

    public static ConditionSource isBiome(List<ResourceKey<Biome>> biomes) {
        Set<ResourceKey<Biome>> set = Set.copyOf(biomes);
        return ctx -> ctx.biome != null && set.contains(ctx.biome);
    }

    /** True above water, or up to offset + multiplier * surface depth below the water's top. */
    public static ConditionSource waterBlockCheck(int offset, int surfaceDepthMultiplier) {
        return ctx -> ctx.waterHeight == Integer.MIN_VALUE
                || ctx.blockY >= ctx.waterHeight + offset + ctx.surfaceDepth * surfaceDepthMultiplier;
    }

    public static ConditionSource waterStartCheck(int offset, int surfaceDepthMultiplier) {
        return ctx -> ctx.waterHeight == Integer.MIN_VALUE
                || ctx.blockY + ctx.stoneDepthAbove - 1 >= ctx.waterHeight + offset + ctx.surfaceDepth * surfaceDepthMultiplier;
    }

    /** True at or above the anchor (plus multiplier * surface depth). */
    public static ConditionSource yBlockCheck(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return ctx -> ctx.blockY >= anchor.resolveY(new WorldGenerationContext(ctx.minY, ctx.height))
                + ctx.surfaceDepth * surfaceDepthMultiplier;
    }

    public static ConditionSource yStartCheck(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return ctx -> ctx.blockY + ctx.stoneDepthAbove - 1 >= anchor.resolveY(new WorldGenerationContext(ctx.minY, ctx.height))
                + ctx.surfaceDepth * surfaceDepthMultiplier;
    }

    public static ConditionSource not(ConditionSource condition) {
        return ctx -> !condition.test(ctx);
    }

    public static ConditionSource abovePreliminarySurface() {
        return ctx -> ctx.stoneDepthAbove <= 1;
    }

    public static RuleSource state(BlockState state) {
        return ctx -> state;
    }

    public static RuleSource ifTrue(ConditionSource condition, RuleSource rule) {
        return ctx -> condition.test(ctx) ? rule.tryApply(ctx) : null;
    }

    /** The first rule that gives a state wins. */
    public static RuleSource sequence(RuleSource... rules) {
        List<RuleSource> list = List.of(rules);
        return ctx -> {
            for (RuleSource r : list) {
                BlockState s = r.tryApply(ctx);
                if (s != null) return s;
            }
            return null;
        };
    }

    // ---- stand-in: reading the surface_rule of noise_settings JSON ----

    /**
     * Reads the common rule kinds (sequence, condition, block) and conditions (stone_depth, water,
     * y_above, biome, not, above_preliminary_surface); an unknown condition is false, an unknown rule gives nothing.
     */
    public static RuleSource standInFromJson(com.google.gson.JsonElement json) {
        com.google.gson.JsonObject o = json.getAsJsonObject();
        String type = o.get("type").getAsString().replace("minecraft:", "");
        switch (type) {
            case "sequence": {
                java.util.List<RuleSource> list = new java.util.ArrayList<>();
                for (com.google.gson.JsonElement e : o.getAsJsonArray("sequence")) list.add(standInFromJson(e));
                return sequence(list.toArray(new RuleSource[0]));
            }
            case "condition":
                return ifTrue(conditionFromJson(o.get("if_true")), standInFromJson(o.get("then_run")));
            case "block": {
                String name = o.getAsJsonObject("result_state").get("Name").getAsString();
                // Looked up when first used, so blocks registered after the data is read still count.
                return ctx -> net.minecraft.core.registries.BuiltInRegistries.BLOCK
                        .getOptional(net.minecraft.resources.ResourceLocation.parse(name))
                        .map(net.minecraft.world.level.block.Block::defaultBlockState).orElse(null);
            }
            default:
                return ctx -> null;
        }
    }

    private static ConditionSource conditionFromJson(com.google.gson.JsonElement json) {
        com.google.gson.JsonObject o = json.getAsJsonObject();
        String type = o.get("type").getAsString().replace("minecraft:", "");
        switch (type) {
            case "stone_depth": {
                int offset = o.has("offset") ? o.get("offset").getAsInt() : 0;
                boolean addSurface = o.has("add_surface_depth") && o.get("add_surface_depth").getAsBoolean();
                return ctx -> ctx.stoneDepthAbove <= 1 + offset + (addSurface ? ctx.surfaceDepth : 0);
            }
            case "water": {
                int offset = o.has("offset") ? o.get("offset").getAsInt() : 0;
                int mul = o.has("surface_depth_multiplier") ? o.get("surface_depth_multiplier").getAsInt() : 0;
                boolean addStone = o.has("add_stone_depth") && o.get("add_stone_depth").getAsBoolean();
                return addStone ? waterStartCheck(offset, mul) : waterBlockCheck(offset, mul);
            }
            case "y_above": {
                com.google.gson.JsonObject a = o.getAsJsonObject("anchor");
                VerticalAnchor anchor = a.has("absolute") ? VerticalAnchor.absolute(a.get("absolute").getAsInt())
                        : a.has("above_bottom") ? VerticalAnchor.aboveBottom(a.get("above_bottom").getAsInt())
                        : VerticalAnchor.belowTop(a.has("below_top") ? a.get("below_top").getAsInt() : 0);
                int mul = o.has("surface_depth_multiplier") ? o.get("surface_depth_multiplier").getAsInt() : 0;
                boolean addStone = o.has("add_stone_depth") && o.get("add_stone_depth").getAsBoolean();
                return addStone ? yStartCheck(anchor, mul) : yBlockCheck(anchor, mul);
            }
            case "biome": {
                java.util.List<ResourceKey<Biome>> keys = new java.util.ArrayList<>();
                for (com.google.gson.JsonElement e : o.getAsJsonArray("biome_is")) {
                    keys.add(ResourceKey.create(net.minecraft.core.registries.Registries.BIOME,
                            net.minecraft.resources.ResourceLocation.parse(e.getAsString())));
                }
                return isBiome(keys);
            }
            case "not":
                return not(conditionFromJson(o.get("invert")));
            case "above_preliminary_surface":
                return abovePreliminarySurface();
            default:
                return ctx -> false;
        }
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A loot table read from data/<ns>/loot_table/<path>.json on the class path. Understands pools with
 * rolls, item / alternatives / empty entries with weights, set_count, and the conditions
 * survives_explosion, block_state_property, random_chance and match_tool (never met: no enchantments).
 */
public class LootTable {
    private static final Map<ResourceLocation, LootTable> CACHE = new HashMap<>();
    private static final LootTable EMPTY = new LootTable(new JsonArray());
    private final JsonArray pools;

    private LootTable(JsonArray pools) { this.pools = pools; }

    public static ResourceKey<LootTable> key(String id) { return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(id)); }

    /** The table for the key, or null when no such file exists. */
    public static synchronized LootTable byKey(ResourceKey<LootTable> key) {
        // A missing file is cached and returned as null; the game's lookup of an unknown key gives
        // LootTable.EMPTY.
        ResourceLocation id = key.location();
        if (CACHE.containsKey(id)) return CACHE.get(id);
        LootTable table = null;
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                table = new LootTable(json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad loot table " + path, e);
        }
        CACHE.put(id, table);
        return table;
    }

    /** What breaking the block drops: its table (or the table of the block it drops like). */
    public static List<ItemStack> blockDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        Block block = state.getBlock();
        Block source = block.lootSource();
        if (source == null) return List.of();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(source);
        LootTable table = byKey(key(id.getNamespace() + ":blocks/" + id.getPath()));
        // Hard-coded wheat drops apply only when no blocks/wheat file is found; the game has no
        // such fallback.
        if (table == null && source == net.minecraft.world.level.block.Blocks.WHEAT) {
            // vanilla blocks/wheat: seeds; ripe: wheat and 1 + three 4/7 tries of seeds
            if (!((net.minecraft.world.level.block.CropBlock) source).isMaxAge(state)) return List.of(new ItemStack(Items.WHEAT_SEEDS));
            int seeds = 1;
            for (int i = 0; i < 3; i++) if (level.getRandom().nextFloat() < 0.5714286F) seeds++;
            return List.of(new ItemStack(Items.WHEAT), new ItemStack(Items.WHEAT_SEEDS, seeds));
        }
        // Vanilla blocks lacking a table file drop themselves here; in the game a missing table
        // drops nothing.
        if (table == null) {
            // Vanilla blocks whose tables are not shipped here drop themselves, as most vanilla tables do.
            Item self = source.asItem();
            return "minecraft".equals(id.getNamespace()) && self != Items.AIR ? List.of(new ItemStack(self)) : List.of();
        }
        return table.roll(level.getRandom(), state);
    }

    public List<ItemStack> getRandomItems(RandomSource random) { return roll(random, null); }

    /** Puts the rolled stacks into random empty slots of the container. */
    public void fill(Container container, RandomSource random) {
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) empty.add(i);
        for (ItemStack stack : getRandomItems(random)) {
            if (empty.isEmpty()) break;
            // Each stack lands whole in one random empty slot; the game's fill also splits stacks
            // over several slots.
            container.setItem(empty.remove(random.nextInt(empty.size())), stack);
        }
    }

    private List<ItemStack> roll(RandomSource random, BlockState state) {
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            if (!conditionsMet(pool, random, state)) continue;
            int rolls = number(pool.get("rolls"), random, 1);
            JsonArray entries = pool.has("entries") ? pool.getAsJsonArray("entries") : new JsonArray();
            for (int r = 0; r < rolls; r++) {
                JsonObject chosen = pick(entries, random, state);
                if (chosen != null) addEntry(chosen, random, state, out);
            }
        }
        return out;
    }

    private static JsonObject pick(JsonArray entries, RandomSource random, BlockState state) {
        List<JsonObject> ok = new ArrayList<>();
        int total = 0;
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (conditionsMet(o, random, state)) { ok.add(o); total += o.has("weight") ? o.get("weight").getAsInt() : 1; }
        }
        if (ok.isEmpty() || total <= 0) return null;
        int n = random.nextInt(total);
        for (JsonObject o : ok) {
            n -= o.has("weight") ? o.get("weight").getAsInt() : 1;
            if (n < 0) return o;
        }
        return null;
    }

    private static void addEntry(JsonObject entry, RandomSource random, BlockState state, List<ItemStack> out) {
        String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
        if (type.endsWith("alternatives")) {
            for (JsonElement c : entry.getAsJsonArray("children")) {
                JsonObject child = c.getAsJsonObject();
                if (conditionsMet(child, random, state)) { addEntry(child, random, state, out); return; }
            }
        } else if (type.endsWith("item")) {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
            int count = 1;
            if (entry.has("functions")) {
                for (JsonElement f : entry.getAsJsonArray("functions")) {
                    JsonObject fn = f.getAsJsonObject();
                    // set_count here ignores its add flag and always replaces the count, while the
                    // game adds to it when add is true.
                    if (fn.get("function").getAsString().endsWith("set_count") && conditionsMet(fn, random, state)) count = number(fn.get("count"), random, 1);
                }
            }
            if (count > 0 && item != Items.AIR) out.add(new ItemStack(item, count));
        }
    }

    private static boolean conditionsMet(JsonObject o, RandomSource random, BlockState state) {
        if (!o.has("conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            // Any other condition kind, such as inverted or table_bonus, counts as met here, while
            // the game evaluates each one.
            String kind = cond.get("condition").getAsString();
            if (kind.endsWith("random_chance") && random.nextFloat() >= cond.get("chance").getAsFloat()) return false;
            // match_tool always fails here because the tool passed to blockDrops is never
            // consulted; the game tests that tool against the predicate.
            if (kind.endsWith("match_tool")) return false;
            if (kind.endsWith("block_state_property") && state != null && cond.has("properties")) {
                for (Map.Entry<String, JsonElement> e : cond.getAsJsonObject("properties").entrySet()) {
                    Property<?> prop = state.getBlock().getStateDefinition().getProperty(e.getKey());
                    if (prop == null || !valueName(state, prop).equals(e.getValue().getAsString())) return false;
                }
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(BlockState state, Property prop) { return prop.getName(state.getValue(prop)); }

    private static int number(JsonElement e, RandomSource random, int def) {
        if (e == null) return def;
        if (e.isJsonPrimitive()) return (int) e.getAsFloat();
        JsonObject o = e.getAsJsonObject();
        if (o.has("min") && o.has("max")) {
            int min = (int) o.get("min").getAsFloat(), max = (int) o.get("max").getAsFloat();
            return min + random.nextInt(Math.max(1, max - min + 1));
        }
        return o.has("value") ? (int) o.get("value").getAsFloat() : def;
    }
}

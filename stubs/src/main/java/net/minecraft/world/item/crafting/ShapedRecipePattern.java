// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** A shaped grid of ingredients; matches a crafting grid at any offset, also mirrored. */
public final class ShapedRecipePattern {
    private record Data(Map<String, Ingredient> key, List<String> pattern) {}

    private static final MapCodec<Data> DATA_CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(Data::key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern)
    ).apply(inst, Data::new));

    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = DATA_CODEC.flatXmap(ShapedRecipePattern::unpack,
            p -> p.data == null ? DataResult.error(() -> "Cannot encode unpacked recipe") : DataResult.success(p.data));

    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final Data data;

    public ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients) {
        this(width, height, ingredients, null);
    }

    private ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients, Data data) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.data = data;
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) {
        Map<String, Ingredient> k = new java.util.HashMap<>();
        key.forEach((c, i) -> k.put(String.valueOf(c), i));
        return unpack(new Data(k, List.of(pattern))).getOrThrow();
    }

    /**
     * Unlike the game, which trims blank border rows and columns here and rejects key symbols that
     * the pattern never uses, this stub keeps the full grid and accepts unused symbols, so width()
     * and height() also count blank borders.
     */
    private static DataResult<ShapedRecipePattern> unpack(Data data) {
        List<String> rows = data.pattern();
        if (rows.isEmpty() || rows.size() > 3) return DataResult.error(() -> "Invalid pattern: 1 to 3 rows");
        int width = rows.get(0).length();
        for (String r : rows) {
            if (r.length() != width) return DataResult.error(() -> "Invalid pattern: each row must be the same width");
        }
        if (width == 0 || width > 3) return DataResult.error(() -> "Invalid pattern: 1 to 3 columns");
        for (String k : data.key().keySet()) {
            if (k.length() != 1) return DataResult.error(() -> "Invalid key entry: '" + k + "' is an invalid symbol (must be 1 character only).");
            if (k.equals(" ")) return DataResult.error(() -> "Invalid key entry: ' ' is a reserved symbol.");
        }
        NonNullList<Ingredient> list = NonNullList.withSize(width * rows.size(), Ingredient.EMPTY);
        for (int y = 0; y < rows.size(); y++) {
            for (int x = 0; x < width; x++) {
                String c = String.valueOf(rows.get(y).charAt(x));
                if (c.equals(" ")) continue;
                Ingredient ing = data.key().get(c);
                if (ing == null) return DataResult.error(() -> "Pattern references symbol '" + c + "' but it's not defined in the key");
                list.set(x + y * width, ing);
            }
        }
        return DataResult.success(new ShapedRecipePattern(width, rows.size(), list, data));
    }

    /**
     * The game receives an input already trimmed to its filled cells and compares sizes and
     * non-empty counts, while this stub finds the filled box of the grid itself and trims the
     * pattern on each call through patternBox.
     */
    public boolean matches(CraftingInput input) {
        // Bounding box of the filled cells of the grid.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                if (!input.getItem(x, y).isEmpty()) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) return false;
        // Pattern rows/columns that are fully empty do not need grid cells.
        int[] box = patternBox();
        int pw = box[2] - box[0] + 1, ph = box[3] - box[1] + 1;
        if (maxX - minX + 1 != pw || maxY - minY + 1 != ph) return false;
        return matches(input, minX, minY, box, false) || matches(input, minX, minY, box, true);
    }

    private int[] patternBox() {
        int minX = width, minY = height, maxX = -1, maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!ingredients.get(x + y * width).isEmpty()) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) return new int[] {0, 0, width - 1, height - 1};
        return new int[] {minX, minY, maxX, maxY};
    }

    private boolean matches(CraftingInput input, int ox, int oy, int[] box, boolean mirrored) {
        int pw = box[2] - box[0] + 1, ph = box[3] - box[1] + 1;
        for (int y = 0; y < ph; y++) {
            for (int x = 0; x < pw; x++) {
                int px = mirrored ? box[2] - x : box[0] + x;
                Ingredient ing = ingredients.get(px + (box[1] + y) * width);
                ItemStack s = input.getItem(ox + x, oy + y);
                if (!ing.test(s)) return false;
            }
        }
        return true;
    }

    public int width() { return width; }

    public int height() { return height; }

    public NonNullList<Ingredient> ingredients() { return ingredients; }
}

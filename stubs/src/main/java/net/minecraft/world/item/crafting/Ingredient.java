// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;


import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * What a recipe slot accepts: a list of items and item tags. JSON: {"item": id}, {"tag": id}, or a
 * list of those.
 */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    private static final Codec<Value> VALUE_CODEC = Codec.either(ItemValue.CODEC, TagValue.CODEC)
            .xmap(e -> e.map(v -> (Value) v, v -> (Value) v),
                    v -> v instanceof TagValue t ? Either.right(t) : Either.left((ItemValue) v));

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        return Codec.either(VALUE_CODEC.listOf(), VALUE_CODEC).flatXmap(
                e -> {
                    List<Value> values = e.map(list -> list, List::of);
                    if (!allowEmpty && values.isEmpty()) return DataResult.error(() -> "Item array cannot be empty, at least one item must be defined");
                    return DataResult.success(fromValues(values.stream()));
                },
                ing -> {
                    if (!allowEmpty && ing.values.isEmpty()) return DataResult.error(() -> "Item array cannot be empty");
                    return DataResult.success(ing.values.size() == 1
                            ? Either.<List<Value>, Value>right(ing.values.get(0))
                            : Either.<List<Value>, Value>left(ing.values));
                });
    }

    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);

    private final List<Value> values;
    private ItemStack[] itemStacks;

    protected Ingredient(List<? extends Value> values) {
        this.values = List.copyOf(values);
    }

    protected Ingredient(Stream<? extends Value> values) {
        this(values.toList());
    }

    public ItemStack[] getItems() {
        if (itemStacks == null) {
            List<ItemStack> all = new ArrayList<>();
            Set<Item> seen = new LinkedHashSet<>();
            for (Value v : values) {
                // Only the first stack of each item is kept, so an item listed twice, directly and
                // through a tag, appears once; the game keeps both stacks.
                for (ItemStack s : v.getItems()) if (seen.add(s.getItem())) all.add(s);
            }
            itemStacks = all.toArray(new ItemStack[0]);
        }
        return itemStacks;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (ItemStack s : getItems()) if (s.is(stack.getItem())) return true;
        return false;
    }

    public boolean isEmpty() { return values.isEmpty(); }

    public List<Value> getValues() { return values; }

    @Override
    public boolean equals(Object o) { return o instanceof Ingredient i && i.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return "Ingredient" + values; }

    public static Ingredient fromValues(Stream<? extends Value> values) {
        Ingredient ing = new Ingredient(values);
        return ing.isEmpty() ? EMPTY : ing;
    }

    public static Ingredient of() { return EMPTY; }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient of(ItemStack... stacks) { return of(Arrays.stream(stacks)); }

    public static Ingredient of(Stream<ItemStack> stacks) {
        return fromValues(stacks.filter(s -> !s.isEmpty()).map(ItemValue::new));
    }

    public static Ingredient of(TagKey<Item> tag) { return fromValues(Stream.of(new TagValue(tag))); }

    public interface Value {
        java.util.Collection<ItemStack> getItems();
    }

    public record ItemValue(ItemStack item) implements Value {
        static final Codec<ItemValue> CODEC = BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").codec()
                .xmap(item -> new ItemValue(new ItemStack(item)), v -> v.item().getItem());

        @Override
        public java.util.Collection<ItemStack> getItems() { return List.of(item); }

        @Override
        public boolean equals(Object o) { return o instanceof ItemValue v && v.item.getItem() == item.getItem() && v.item.getCount() == item.getCount(); }

        @Override
        public int hashCode() { return item.getItem().hashCode(); }
    }

    public record TagValue(TagKey<Item> tag) implements Value {
        static final Codec<TagValue> CODEC = ResourceLocation.CODEC.fieldOf("tag").codec()
                .xmap(id -> new TagValue(TagKey.create(Registries.ITEM, id)), v -> v.tag().location());

        @Override
        public java.util.Collection<ItemStack> getItems() {
            List<ItemStack> list = new ArrayList<>();
            for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) list.add(new ItemStack(h));
            return list;
        }
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * All loaded recipes by type. Recipes come from data JSON (data/<ns>/recipe/<path>.json): the
 * "type" field picks a registered RecipeSerializer whose MapCodec reads the rest.
 * The host fills it with fromJson(...) for each file, then replaceRecipes(...).
 */
public class RecipeManager {
    private final HolderLookup.Provider registries;
    private Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new HashMap<>();
    private Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();
    private final List<String> loadErrors = new ArrayList<>();

    public RecipeManager(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /** Parses one recipe file; throws IllegalArgumentException with the codec's message when it cannot. */
    public static RecipeHolder<?> fromJson(ResourceLocation id, JsonObject json, HolderLookup.Provider registries) {
        // The registries argument goes unused in this stub, which parses with plain JSON ops,
        // while the game builds a registry-aware serialization context from it for this parse.
        DataResult<Recipe<?>> result = Recipe.CODEC.parse(JsonOps.INSTANCE, json);
        Optional<Recipe<?>> recipe = result.result();
        if (recipe.isEmpty()) {
            String msg = result.error().map(e -> e.message()).orElse("unknown error");
            throw new IllegalArgumentException("Parsing error loading recipe " + id + ": " + msg);
        }
        return new RecipeHolder<>(id, recipe.get());
    }

    /** Loads every recipe of the map (id to JSON); a broken file is reported and skipped. */
    public void loadAll(Map<ResourceLocation, JsonElement> files) {
        List<RecipeHolder<?>> loaded = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> e : files.entrySet()) {
            try {
                loaded.add(fromJson(e.getKey(), e.getValue().getAsJsonObject(), registries));
            } catch (RuntimeException ex) {
                loadErrors.add(ex.getMessage());
                System.err.println("[recipes] " + ex.getMessage());
            }
        }
        replaceRecipes(loaded);
    }

    public List<String> getLoadErrors() { return loadErrors; }

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        Map<RecipeType<?>, List<RecipeHolder<?>>> types = new HashMap<>();
        Map<ResourceLocation, RecipeHolder<?>> names = new LinkedHashMap<>();
        for (RecipeHolder<?> h : recipes) {
            types.computeIfAbsent(h.value().getType(), t -> new ArrayList<>()).add(h);
            names.put(h.id(), h);
        }
        this.byType = types;
        this.byName = names;
    }

    @SuppressWarnings("unchecked")
    private <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> byType(RecipeType<T> type) {
        return (List<RecipeHolder<T>>) (List<?>) byType.getOrDefault(type, List.of());
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getRecipeFor(type, input, level, (RecipeHolder<T>) null);
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level,
                                                                                           ResourceLocation lastRecipe) {
        RecipeHolder<T> hint = null;
        if (lastRecipe != null) {
            for (RecipeHolder<T> h : this.<I, T>byType(type)) if (h.id().equals(lastRecipe)) hint = h;
        }
        return getRecipeFor(type, input, level, hint);
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level,
                                                                                           RecipeHolder<T> lastRecipe) {
        if (input.isEmpty()) return Optional.empty();
        if (lastRecipe != null && lastRecipe.value().matches(input, level)) return Optional.of(lastRecipe);
        for (RecipeHolder<T> h : this.<I, T>byType(type)) {
            if (h.value().matches(input, level)) return Optional.of(h);
        }
        return Optional.empty();
    }

    public <I extends RecipeInput, T extends Recipe<I>> NonNullList<ItemStack> getRemainingItemsFor(RecipeType<T> type, I input, Level level) {
        Optional<RecipeHolder<T>> found = getRecipeFor(type, input, level);
        if (found.isPresent()) return found.get().value().getRemainingItems(input);
        NonNullList<ItemStack> list = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) list.set(i, input.getItem(i));
        return list;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }

    public static <I extends RecipeInput, T extends Recipe<I>> CachedCheck<I, T> createCheck(RecipeType<T> type) {
        return new CachedCheck<>() {
            private ResourceLocation lastRecipe;

            @Override
            public Optional<RecipeHolder<T>> getRecipeFor(I input, Level level) {
                Optional<RecipeHolder<T>> found = level.getRecipeManager().getRecipeFor(type, input, level, lastRecipe);
                found.ifPresent(h -> lastRecipe = h.id());
                return found;
            }
        };
    }

    public interface CachedCheck<I extends RecipeInput, T extends Recipe<I>> {
        Optional<RecipeHolder<T>> getRecipeFor(I input, Level level);
    }
}

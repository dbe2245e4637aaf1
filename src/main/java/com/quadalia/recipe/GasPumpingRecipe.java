/*
 * Defines a furnace-style recipe for the bear gas pump. It reuses the cooking recipe fields but
 * reports the pump's own recipe type, serializer and toast icon, all taken from the registries.
 */
package com.quadalia.recipe;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModRecipes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCookingSerializer;

/** Cooking-style recipe processed by the bear gas pump. */
public class GasPumpingRecipe extends AbstractCookingRecipe {

    public GasPumpingRecipe(String group, CookingBookCategory category, Ingredient ingredient,
                            ItemStack result, float experience, int cookingTime) {
        super(ModRecipes.GAS_PUMPING_TYPE.get(), group, category,
                ingredient, result, experience, cookingTime);
    }

    @Override
    public ItemStack getToastSymbol() {
        // Recipe toasts show the pump block as their icon.
        return new ItemStack(ModBlocks.BEAR_GAS_PUMP.get());
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.GAS_PUMPING_SERIALIZER.get();
    }

    /** Default cooking time is 100 ticks. */
    public static class Serializer extends SimpleCookingSerializer<GasPumpingRecipe> {
        public Serializer() {
            // The constructor reference builds each recipe, and 100 is the time used when a recipe
            // leaves its cooking time out.
            super(GasPumpingRecipe::new, 100);
        }
    }
}

/*
 * Registers the gas_pumping recipe kind with the game, using two DeferredRegisters that must both
 * reach the mod event bus. The type and the serializer share one id, quadalia:gas_pumping. Recipe
 * JSON naming that id is parsed by the serializer, and code looks recipes up through
 * GAS_PUMPING_TYPE.
 */
package com.quadalia.registry;

import com.quadalia.recipe.GasPumpingRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "quadalia");

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "quadalia");

    /**
     * RecipeType is an interface with no content of its own. Overriding toString gives logs and
     * debug output a readable name instead of an object identity.
     */
    public static final RegistryObject<RecipeType<GasPumpingRecipe>> GAS_PUMPING_TYPE =
            RECIPE_TYPES.register("gas_pumping", () -> new RecipeType<GasPumpingRecipe>() {
                @Override
                public String toString() { return "gas_pumping"; }
            });

    /**
     * The serializer is built through its constructor reference only when the registry event
     * fires.
     */
    public static final RegistryObject<RecipeSerializer<GasPumpingRecipe>> GAS_PUMPING_SERIALIZER =
            RECIPE_SERIALIZERS.register("gas_pumping", GasPumpingRecipe.Serializer::new);
}

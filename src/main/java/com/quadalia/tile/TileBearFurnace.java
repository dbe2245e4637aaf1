/*
 * Smelts by the vanilla furnace recipe list at 200 ticks per item while each fuel burns twice its
 * vanilla length, so one coal at 3200 ticks cooks 16 items instead of 8.
 */
package com.quadalia.tile;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;

/** Bear Furnace: ordinary smelting at double fuel efficiency. */
public class TileBearFurnace extends TileBearCooker {

    @Override
    protected ItemStack resultFor(ItemStack input) {
        return FurnaceRecipes.func_77602_a().func_151395_a(input);
    }

    @Override
    protected int cookTimeFor(ItemStack input) {
        return 200;
    }

    @Override
    protected int burnTimeFor(ItemStack fuel) {
        return vanillaBurnTime(fuel) * 2;
    }

    @Override
    protected String translationKey() {
        return "container.quadalia.bear_furnace";
    }
}

/*
 * Cooks each Bear Coal into one Bear Gas in COOK_TIME ticks, burning fuel for its vanilla length,
 * so one coal's 1600 ticks yields 16 Bear Gas. Any other input has no result, so canCook stays
 * false and no fuel is lit for it.
 */
package com.quadalia.tile;

import com.quadalia.registry.ModItems;

import net.minecraft.item.ItemStack;

/**
 * Bear Gas Pump: turns Bear Coal into Bear Gas at normal furnace fuel
 * efficiency.
 */
public class TileBearGasPump extends TileBearCooker {

    public static final int COOK_TIME = 100;

    public static final float EXPERIENCE = 0.3F;

    @Override
    protected ItemStack resultFor(ItemStack input) {
        if (!input.func_190926_b() && input.func_77973_b() == ModItems.BEAR_COAL) {
            return new ItemStack(ModItems.BEAR_GAS);
        }
        return ItemStack.field_190927_a;
    }

    @Override
    protected int cookTimeFor(ItemStack input) {
        return COOK_TIME;
    }

    @Override
    protected int burnTimeFor(ItemStack fuel) {
        return vanillaBurnTime(fuel);
    }

    @Override
    protected String translationKey() {
        return "container.quadalia.bear_gas_pump";
    }
}

package com.quadalia.menu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Furnace-style menu (ingredient, fuel and output slots from
 * {@link AbstractFurnaceMenu}) that exposes the synced burn and cook
 * values as fractions for the screen.
 */
public abstract class BearCookingMenu extends AbstractFurnaceMenu {

    /**
     * Indices into the synced ContainerData, in the order AbstractFurnaceMenu reads them. The
     * backing data must fill the same four slots in the same order.
     */
    public static final int LIT_TIME = 0;
    public static final int LIT_DURATION = 1;
    public static final int COOK_PROGRESS = 2;
    public static final int COOK_TOTAL = 3;

    /**
     * Same object handed to super, so these reads see the values the superclass keeps synced.
     */
    public final ContainerData syncData;

    protected BearCookingMenu(MenuType<?> type, RecipeType<? extends AbstractCookingRecipe> recipeType,
                              int id, Inventory inventory, Container container, ContainerData data) {
        super(type, recipeType, RecipeBookType.FURNACE, id, inventory, container, data);
        this.syncData = data;
    }

    /** 0..1 cook progress for the arrow. */
    public float cookFraction() {
        int total = syncData.get(COOK_TOTAL);
        // A total of 0 or less (before any recipe runs) returns 0 and avoids dividing by zero. The
        // clamp caps overshoot, e.g. 250/200 gives 1.
        return total <= 0 ? 0f : Math.min(1f, syncData.get(COOK_PROGRESS) / (float) total);
    }

    /** 0..1 remaining fuel for the flame. */
    public float fuelFraction() {
        int duration = syncData.get(LIT_DURATION);
        return duration <= 0 ? 0f : Math.min(1f, syncData.get(LIT_TIME) / (float) duration);
    }

    /** Seconds of fuel remaining (20 ticks per second). */
    public int fuelSecondsLeft() {
        // Integer division truncates, e.g. 39 ticks left shows 1 second.
        return syncData.get(LIT_TIME) / 20;
    }
}

package com.quadalia.menu;

import com.quadalia.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.crafting.RecipeType;

public class BearFurnaceMenu extends BearCookingMenu {

    /** Client-side: local slots and data that the server syncs into. */
    public BearFurnaceMenu(int id, Inventory inventory) {
        // Sizes must be 3 slots (ingredient, fuel, result) and 4 data values. AbstractFurnaceMenu
        // checks both and fails otherwise.
        this(id, inventory, new SimpleContainer(3), new SimpleContainerData(4));
    }

    /** Server-side: backed by the given container and data. */
    public BearFurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
        // Smelting recipes decide which items shift-click into the ingredient slot.
        super(ModMenus.BEAR_FURNACE.get(), RecipeType.SMELTING, id, inventory, container, data);
    }
}

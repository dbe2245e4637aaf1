package com.quadalia.menu;

import com.quadalia.registry.ModMenus;
import com.quadalia.registry.ModRecipes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public class BearGasPumpMenu extends BearCookingMenu {

    /** Client-side: local slots and data that the server syncs into. */
    public BearGasPumpMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(3), new SimpleContainerData(4));
    }

    /** Server-side: backed by the given container and data. */
    public BearGasPumpMenu(int id, Inventory inventory, Container container, ContainerData data) {
        // The mod's own recipe type decides which items count as pump ingredients.
        super(ModMenus.BEAR_GAS_PUMP.get(), ModRecipes.GAS_PUMPING_TYPE.get(), id, inventory, container, data);
    }

    /** 0..1 tank fill: the output stack's count against its max stack size. */
    public float tankFraction() {
        // Slot 2 is the furnace result slot and serves as the tank.
        ItemStack tank = this.getSlot(2).getItem();
        // The tank fill follows the output stack, e.g. 16 items with a max stack size of 64 gives
        // 0.25. An empty stack gives 0.
        return tank.isEmpty() ? 0f : Math.min(1f, tank.getCount() / (float) tank.getMaxStackSize());
    }

    /** Number of items in the tank (the output stack's count). */
    public int tankCount() {
        // An empty output slot counts as 0.
        return this.getSlot(2).getItem().getCount();
    }
}

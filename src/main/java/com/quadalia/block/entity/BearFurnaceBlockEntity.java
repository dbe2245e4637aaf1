package com.quadalia.block.entity;

import com.quadalia.menu.BearFurnaceMenu;
import com.quadalia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Bear Furnace: a furnace running the smelting recipes on which fuel
 * burns twice as long as usual.
 */
public class BearFurnaceBlockEntity extends AbstractFurnaceBlockEntity {

    public BearFurnaceBlockEntity(BlockPos pos, BlockState state) {
        // Uses the same smelting recipes as the vanilla furnace; only fuel time differs.
        super(ModBlockEntities.BEAR_FURNACE.get(), pos, state, RecipeType.SMELTING);
    }

    @Override
    protected Component getDefaultName() {
        // This key needs an entry in the language files, or the raw key is shown as the title.
        return Component.translatable("container.quadalia.bear_furnace");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // The mod menu, which the bear furnace screen is registered for.
        return new BearFurnaceMenu(id, inventory, this, this.dataAccess);
    }

    @Override
    protected int getBurnDuration(ItemStack fuel) {
        // Doubles every fuel's time: coal's 1600 ticks becomes 3200. Non-fuel stays 0, since 0 * 2
        // is still 0.
        return super.getBurnDuration(fuel) * 2;
    }
}

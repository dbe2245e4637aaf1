package com.quadalia.block.entity;

import com.quadalia.menu.BearGasPumpMenu;
import com.quadalia.registry.ModBlockEntities;
import com.quadalia.registry.ModRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The gas pump: a furnace-style machine that runs the mod's gas-pumping
 * recipes instead of smelting, with vanilla fuel burn times.
 */
public class BearGasPumpBlockEntity extends AbstractFurnaceBlockEntity {

    public BearGasPumpBlockEntity(BlockPos pos, BlockState state) {
        // The recipe type decides which recipes match the input slot, so vanilla smelting recipes
        // never run here.
        super(ModBlockEntities.BEAR_GAS_PUMP.get(), pos, state, ModRecipes.GAS_PUMPING_TYPE.get());
    }

    @Override
    protected Component getDefaultName() {
        // This key needs an entry in the language files, or the raw key is shown as the title.
        return Component.translatable("container.quadalia.bear_gas_pump");
    }

    // The mod gas-pump menu (tank readout, gas-pumping quick-move), pointed at this block entity's data.
    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // dataAccess carries burn time and cook progress to the menu's flame and arrow.
        return new BearGasPumpMenu(id, inventory, this, this.dataAccess);
    }
}

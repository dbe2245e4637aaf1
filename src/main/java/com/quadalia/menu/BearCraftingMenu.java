/*
 * Runs vanilla 3x3 crafting under this mod's own menu type and ties the menu's validity to the
 * bear crafting table block instead of the vanilla workbench. The short constructor builds the
 * menu with NULL level access, and the long one keeps whatever access it is given for stillValid.
 */
package com.quadalia.menu;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Vanilla 3x3 crafting under this mod's own {@link MenuType}, valid only
 * while the player stays at the bear crafting table.
 */
public class BearCraftingMenu extends CraftingMenu {

    private final ContainerLevelAccess access;

    public BearCraftingMenu(int id, Inventory inventory) {
        // With NULL access there is no block position, so the stillValid check falls back to its
        // default and the menu stays open.
        this(id, inventory, ContainerLevelAccess.NULL);
    }

    public BearCraftingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(id, inventory, access);
        this.access = access;
    }

    @Override
    public MenuType<?> getType() {
        // Overridden so that both sides resolve this menu to the mod's registered type rather than
        // the vanilla crafting type.
        return ModMenus.BEAR_CRAFTING_TABLE.get();
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.BEAR_CRAFTING_TABLE.get());
    }
}

/*
 * Declares the mod's three menu types as deferred registrations under the "quadalia" namespace.
 * The register must be attached to the mod event bus before the RegistryObjects resolve. Each
 * factory ignores the extra-data buffer and calls the menu's short constructor.
 */
package com.quadalia.registry;

import com.quadalia.menu.BearCraftingMenu;
import com.quadalia.menu.BearFurnaceMenu;
import com.quadalia.menu.BearGasPumpMenu;

import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Menu types registered by this mod. */
public final class ModMenus {

    private ModMenus() {
    }

    /**
     * The namespace string must match the mod id, or registration fails.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "quadalia");

    /**
     * The buffer goes unused. The client menu starts with 3 empty slots and 4 data values, and the
     * server's synced contents fill them in.
     */
    public static final RegistryObject<MenuType<BearFurnaceMenu>> BEAR_FURNACE =
            MENU_TYPES.register("bear_furnace",
                    () -> IForgeMenuType.create((id, inv, buf) -> new BearFurnaceMenu(id, inv)));

    public static final RegistryObject<MenuType<BearGasPumpMenu>> BEAR_GAS_PUMP =
            MENU_TYPES.register("bear_gas_pump",
                    () -> IForgeMenuType.create((id, inv, buf) -> new BearGasPumpMenu(id, inv)));

    /** The mod's own 3x3 workbench menu (reuses vanilla crafting logic and recipes). */
    public static final RegistryObject<MenuType<CraftingMenu>> BEAR_CRAFTING_TABLE =
            MENU_TYPES.register("bear_crafting_table",
                    () -> IForgeMenuType.create((id, inv, buf) -> new BearCraftingMenu(id, inv)));
}

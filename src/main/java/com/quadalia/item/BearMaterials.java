package com.quadalia.item;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.EnumHelper;

/**
 * Tool materials.
 */
public final class BearMaterials {

    /**
     * Holds constants only.
     */
    private BearMaterials() {}

    /**
     * Harvest level 2, 350 uses, mining speed 7 and 2.5 attack damage.
     */
    public static final Item.ToolMaterial BEAR = EnumHelper.addToolMaterial(
            "BEAR", 2, 350, 7.0F, 2.5F, 12);

    /**
     * Diamond level and durability with 8 attack damage, repaired with
     * diamonds.
     */
    public static final Item.ToolMaterial BEAR_SLAYER = EnumHelper.addToolMaterial(
            "BEAR_SLAYER", 3, 1561, 8.0F, 8.0F, 10)
            .setRepairItem(new ItemStack(Items.field_151045_i));
}

package com.quadalia.item;

import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;

/** A sword with a glint that never goes out. */
public class ItemBearSlayer extends ItemSword {

    public ItemBearSlayer() {
        super(BearMaterials.BEAR_SLAYER);
    }

    /**
     * Returns true for every stack, whatever its state or tag.
     */
    @Override
    public boolean func_77636_d(ItemStack stack) {
        return true;
    }
}

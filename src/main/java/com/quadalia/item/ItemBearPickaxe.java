package com.quadalia.item;

import net.minecraft.item.Item;
import net.minecraft.item.ItemPickaxe;

/**
 * A plain pickaxe of the given material. Nothing clever about the class
 * itself — the material does the work.
 */
public class ItemBearPickaxe extends ItemPickaxe {

    /**
     * All stats, harvest level included, come from the given material.
     */
    public ItemBearPickaxe(Item.ToolMaterial material) {
        super(material);
    }
}

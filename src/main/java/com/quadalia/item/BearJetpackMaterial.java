/*
 * Builds the jetpack's armor material once, as a directly held holder. Its defence map is zero for
 * every armor type except the chestplate, and it is repaired with the registered bear iron item.
 */
package com.quadalia.item;

import com.quadalia.registry.ModItems;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The jetpack's armor material: defence on the chestplate only, repaired with bear iron.
 */
public final class BearJetpackMaterial {

    public static final int DURABILITY = 750;
    private BearJetpackMaterial() {}

    /**
     * Enchantment value 10, iron equip sound, no texture layers, and zero toughness and knockback
     * resistance. The repair ingredient sits behind a supplier, so the registered item is only
     * read when the ingredient is requested.
     */
    public static final Holder<ArmorMaterial> INSTANCE = Holder.direct(new ArmorMaterial(
            defence(), 10, SoundEvents.ARMOR_EQUIP_IRON,
            () -> Ingredient.of(ModItems.BEAR_IRON.get()),
            List.of(), 0.0f, 0.0f));

    private static EnumMap<ArmorItem.Type, Integer> defence() {
        EnumMap<ArmorItem.Type, Integer> map = new EnumMap<>(ArmorItem.Type.class);
        // Every type is set to zero first so no slot is missing from the map. Then the chestplate
        // alone gets 4.
        for (ArmorItem.Type type : ArmorItem.Type.values()) map.put(type, 0);
        map.put(ArmorItem.Type.CHESTPLATE, 4);
        return map;
    }
}

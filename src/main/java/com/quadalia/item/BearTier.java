package com.quadalia.item;

import com.quadalia.registry.ModItems;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/**
 * The tool tier of bear material, declared as an enum so a single constant carries
 * all the stats. Sits between vanilla iron and diamond.
 */
public enum BearTier implements Tier {
    BEAR;

    /**
     * 350 uses lies between iron's 250 and diamond's 1561.
     */
    @Override public int getUses() { return 350; }
    @Override public float getSpeed() { return 7.0f; } // just under diamond's 8.0
    /**
     * Added to every bear tool's base attack damage.
     */
    @Override public float getAttackDamageBonus() { return 2.5f; }
    @Override public int getEnchantmentValue() { return 12; }

    /** Repaired with smelted bear ore. */
    @Override
    public Ingredient getRepairIngredient() {
        return Ingredient.of(ModItems.SMELTED_BEAR_ORE.get());
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        // Mining level equals iron: blocks that need diamond drop nothing.
        return BlockTags.INCORRECT_FOR_IRON_TOOL; // drops what an iron tool drops
    }
}

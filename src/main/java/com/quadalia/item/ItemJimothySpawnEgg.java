/*
 * Spawns a raccoon through the base egg's factory, then turns it into Jimothy by calling
 * makeJimothy and messages the player.
 */
package com.quadalia.item;

import com.quadalia.entity.EntityRaccoon;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * Jimothy's egg. It spawns the raccoon like any other egg, then asks it to
 * become Jimothy and tells the player.
 */
public class ItemJimothySpawnEgg extends ItemBearSpawnEgg {

    /**
     * The factory builds a new EntityRaccoon on each use; the two hex values go to the base class
     * as base and spot colour.
     */
    public ItemJimothySpawnEgg() {
        super(new Factory() {
            @Override
            public EntityLiving create(World world) {
                return new EntityRaccoon(world);
            }
        }, 0x5C5954, 0x000000);
    }

    /**
     * Returns true for every stack, whatever its contents.
     */
    @Override
    public boolean func_77636_d(ItemStack stack) {
        return true;
    }

    @Override
    protected void afterSpawn(EntityLiving spawned, EntityPlayer player) {
        // The cast runs only when the spawned entity really is a raccoon, and the message is sent
        // only when a player was passed in.
        if (spawned instanceof EntityRaccoon) {
            ((EntityRaccoon) spawned).makeJimothy();
        }
        if (player != null) {
            player.func_146105_b(new TextComponentString(
                    "It's Jimothy!"), true);
        }
    }
}

/*
 * A gun item that, when right-clicked, fires a snowball along the player's look and then blocks
 * use for 30 ticks. The sound, cooldown, stat and arm swing run on both sides, while the snowball
 * is spawned only by the server.
 */
package com.quadalia.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntitySnowball;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.StatList;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;

/**
 * RIGHT CLICK to fire a snowball, followed by a short cooldown.
 */
public class ItemBearGun extends Item {

    private static final int TOTAL_COOLDOWN_TICKS = 30; // 1.5 seconds

    public ItemBearGun() {
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // While the cooldown runs, the click fails and nothing else happens.
        if (player.func_184811_cZ().func_185141_a(this)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // The pitch is random between 0.8 and 1.2, so repeated shots sound different.
        world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                SoundEvents.field_187797_fA, SoundCategory.PLAYERS, 1.0F, 0.8F + world.field_73012_v.nextFloat() * 0.4F);
        player.func_184811_cZ().func_185145_a(this, TOTAL_COOLDOWN_TICKS);

        if (!world.field_72995_K) {
            EntitySnowball shot = new EntitySnowball(world, player);
            // fire along the player's look
            shot.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0.0F, 1.5F, 1.0F);
            world.func_72838_d(shot);
        }

        player.func_71029_a(StatList.func_188057_b(this));
        player.func_184609_a(hand);

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }
}

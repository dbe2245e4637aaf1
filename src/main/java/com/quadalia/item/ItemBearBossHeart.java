/*
 * An unstackable, always glinting item that, when right-clicked, gives the player timed potion
 * effects on the server, plays a sound there and starts a cooldown. Both sides then report success
 * with the same stack, which is not used up.
 */
package com.quadalia.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;

/**
 * RIGHT CLICK: Strength II, Speed I and Absorption II for two minutes,
 * plus Regeneration II for thirty seconds. Three-minute cooldown.
 */
public class ItemBearBossHeart extends Item {

    public ItemBearBossHeart() {
        this.func_77625_d(1);
    }

    @Override
    public boolean func_77636_d(ItemStack stack) {
        return true;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        if (!world.field_72995_K) {
            // Durations are in ticks at 20 per second and amplifiers count from zero, so 20 * 120
            // with amplifier 1 is two minutes at level II.
            player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 20 * 120, 1));
            player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 20 * 120, 0));
            player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 20 * 120, 1));
            player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 20 * 30, 1));
            world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                    SoundEvents.field_190031_ew, SoundCategory.PLAYERS, 1.5F, 1.1F);
            // 20 * 180 ticks is three minutes, and the cooldown applies to this item as a whole,
            // not to one stack.
            player.func_184811_cZ().func_185145_a(this, 20 * 180);
        }

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }
}

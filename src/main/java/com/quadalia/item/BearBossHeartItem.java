package com.quadalia.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * BEAR BOSS HEART. Use gives Strength II, Speed I and Absorption II for two
 * minutes, plus Regeneration II for thirty seconds. It is never used up; a
 * three-minute cooldown is its only limit.
 */
public class BearBossHeartItem extends Item {

    private static final int LONG_TICKS = 20 * 120;
    private static final int REGEN_TICKS = 20 * 30;
    private static final int COOLDOWN_TICKS = 20 * 180;

    public BearBossHeartItem(Properties props) {
        super(props);
    }

    @Override
    public boolean isFoil(ItemStack stack) { return true; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Effects, sound and cooldown are applied on the server only.
        if (!level.isClientSide) {
            // Amplifier 1 is level II and 0 is level I.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, LONG_TICKS, 1));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, LONG_TICKS, 0));
            player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, LONG_TICKS, 1));
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, REGEN_TICKS, 1));
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS, 1.5f, 1.1f);
            player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}

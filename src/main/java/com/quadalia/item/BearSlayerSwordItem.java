/*
 * Defines a diamond-tier sword whose attributes come from createAttributes with 8 damage and -2.4
 * speed. On the server, each hit on the bear boss adds a second 13-point hit credited to the
 * attacker, with crit particles and a hurt sound. The normal sword hit handling then runs as
 * usual.
 */
package com.quadalia.item;

import com.quadalia.entity.BearBossEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * A diamond-tier sword made for the bear boss: every hit on the boss deals
 * extra damage, ignoring its hurt cooldown.
 */
public class BearSlayerSwordItem extends SwordItem {

    public BearSlayerSwordItem(Properties props) {
        super(Tiers.DIAMOND, props.attributes(
                SwordItem.createAttributes(Tiers.DIAMOND, 8, -2.4f)));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (target instanceof BearBossEntity boss && !boss.level().isClientSide) {
            // clear the hurt cooldown so the extra hit is not swallowed
            boss.invulnerableTime = 0;
            boss.hurtTime = 0;
            // A player attacker is credited as player attack damage. Any other living attacker is
            // credited as mob damage.
            if (attacker instanceof Player player) {
                boss.hurt(boss.damageSources().playerAttack(player), 13f);
            } else {
                boss.hurt(boss.damageSources().mobAttack(attacker), 13f);
            }

            // The cast holds because client levels were ruled out by the check above.
            ServerLevel level = (ServerLevel) boss.level();
            // 25 crits are centred five blocks above the boss's feet and spread 1.5 by 2 by 1.5.
            level.sendParticles(ParticleTypes.CRIT, boss.getX(), boss.getY() + 5.0, boss.getZ(),
                    25, 1.5, 2.0, 1.5, 0.4);
            level.playSound(null, boss.getX(), boss.getY(), boss.getZ(), SoundEvents.RAVAGER_HURT,
                    SoundSource.HOSTILE, 2.0f, 1.3f);
        }
        // Defers to the parent for its usual result, whether or not the boss was hit.
        return super.hurtEnemy(stack, target, attacker);
    }
}

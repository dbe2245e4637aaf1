/*
 * Fires once per goal instance, because enraged is never cleared. When the mob has a target and is
 * under 40% health, start roars, grants buffs and hands its target to nearby packmates. The goal
 * then runs 20 ticks of glaring and particles. Only LOOK is claimed, so movement and attack goals
 * keep running.
 */
package com.quadalia.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Below 40% HP the bear roars, speeds up, and calls nearby packmates. */
public class BearEnrageGoal extends Goal {
    private final Mob bear;
    private boolean enraged;
    private int roarTicks;

    public BearEnrageGoal(Mob bear) {
        this.bear = bear;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // With 40 max health, this triggers below 16.
        return !enraged && bear.getTarget() != null
                && bear.getHealth() < bear.getMaxHealth() * 0.4f;
    }

    @Override
    public boolean canContinueToUse() {
        return roarTicks < 20;
    }

    @Override
    public void start() {
        enraged = true;
        roarTicks = 0;
        bear.playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 1.1f);
        // 1200 ticks is one minute; amplifier 1 is Speed II and 0 is Strength I.
        bear.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20 * 60, 1));
        bear.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20 * 60, 0));
        // call packmates in a 24-block radius
        List<BearEnemyEntity> mates = bear.level().getEntitiesOfClass(BearEnemyEntity.class,
                bear.getBoundingBox().inflate(24));
        for (BearEnemyEntity m : mates) {
            // Skips the bear itself and any mates already fighting something.
            if (m != bear && m.getTarget() == null) m.setTarget(bear.getTarget());
        }
    }

    @Override
    public void tick() {
        roarTicks++;
        if (bear.getTarget() != null) bear.getLookControl().setLookAt(bear.getTarget(), 30f, 30f);
        // Runs every fourth tick, so five particle bursts over the 20-tick roar.
        if (roarTicks % 4 == 0 && bear.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.ANGRY_VILLAGER, bear.getX(), bear.getEyeY() + 0.5,
                    bear.getZ(), 3, 0.4, 0.3, 0.4, 0);
        }
    }
}

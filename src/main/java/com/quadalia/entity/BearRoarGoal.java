/*
 * Makes the bear stop and roar for 30 ticks when any Monster is within 8 blocks of its box, once
 * its cooldown has run down. On roar tick 8, on the server only, every Monster within 9 blocks is
 * pushed away horizontally, loses its target and gets Speed II for 100 ticks, with a burst of
 * cloud particles. Navigation is stopped at start and on every tick so the bear stays in place.
 */
package com.quadalia.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.Vec3;

public class BearRoarGoal extends Goal {
    private final PathfinderMob bear;
    private int roarTicks;
    /**
     * Counts canUse calls: the first roar needs 200 calls, and stop sets 500 after each roar.
     */
    private int cooldown = 200;

    public BearRoarGoal(PathfinderMob bear) {
        this.bear = bear;
        // MOVE so it holds still while roaring.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Post-decrement: once expired, every call reaches the monster check until stop resets the
        // count.
        if (cooldown-- > 0) return false;
        // Only worth the drama when something hostile is actually within reach.
        return !bear.level().getEntitiesOfClass(Monster.class,
                bear.getBoundingBox().inflate(8.0D)).isEmpty();
    }

    @Override
    public boolean canContinueToUse() {
        // No target or monster check here, so once started a roar always runs the full 30 ticks.
        return roarTicks < 30;
    }

    @Override
    public void start() {
        roarTicks = 0;
        bear.getNavigation().stop();
        bear.playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 1.4f);
    }

    @Override
    public void tick() {
        roarTicks++;
        bear.getNavigation().stop();
        if (!(bear.level() instanceof ServerLevel sl)) return;

        // Because the search box is 9 blocks while the trigger box is 8, monsters just outside the
        // trigger range are scattered too.
        if (roarTicks == 8) {            // scatter monsters a few ticks into the roar
            List<Monster> scared = sl.getEntitiesOfClass(Monster.class,
                    bear.getBoundingBox().inflate(9.0D));
            for (Monster m : scared) {
                Vec3 away = new Vec3(m.getX() - bear.getX(), 0.15, m.getZ() - bear.getZ());
                // The fallback is for a monster at the bear's exact XZ, where normalizing a
                // zero-length vector would fail.
                if (away.lengthSqr() < 1.0E-4D) away = new Vec3(0.5, 0.15, 0.0);
                // The y of 0.15 is part of the normalize, so the horizontal push is slightly under
                // 0.9. A monster 3 blocks east gives (3, 0.15, 0), which normalizes to about
                // 0.9988 east, so the push is about 0.899. The push's y is a fixed 0.35 instead.
                away = away.normalize().scale(0.9);
                m.push(away.x, 0.35, away.z);
                // Marks the velocity change so it is sent to clients, as knockback needs.
                m.hurtMarked = true;
                m.setTarget(null);
                // Amplifier 1 is Speed II, and 100 ticks is its duration.
                m.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 1));
            }
            sl.sendParticles(ParticleTypes.CLOUD,
                    bear.getX(), bear.getEyeY(), bear.getZ(),
                    24, 1.2, 0.4, 1.2, 0.08);
        }
    }

    @Override
    public void stop() {
        // The cooldown is a fixed 500 calls, with no random spread.
        cooldown = 500;
    }
}

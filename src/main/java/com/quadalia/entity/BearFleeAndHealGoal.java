/*
 * A survival goal for adult bears. At 30% health or below, with a living attacker or a current
 * target, the bear drops its target and runs 14 blocks straight away from the danger, repathing
 * every 20 ticks while the danger is within 12 blocks. Beyond that range the bear stands still and
 * heals 1 health every 40 ticks. The goal ends at 70% health or after 600 ticks: a bear with 10
 * maximum health starts fleeing at 3 or below and, if left alone, needs 4 heals, or 160 ticks, to
 * reach 7.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class BearFleeAndHealGoal extends Goal {

    private static final float RUN_AT = 0.3F;
    private static final float READY_AT = 0.7F;

    private final PathfinderMob animal;
    private LivingEntity danger;
    private int restTicks;

    public BearFleeAndHealGoal(PathfinderMob animal) {
        this.animal = animal;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private float healthShare() {
        return animal.getHealth() / animal.getMaxHealth();
    }

    @Override
    public boolean canUse() {
        // The > test means that exactly 30% health still triggers fleeing.
        if (healthShare() > RUN_AT || animal.isBaby()) return false;
        danger = animal.getLastHurtByMob();
        if (danger == null || !danger.isAlive()) {
            danger = animal.getTarget();
        }
        return danger != null;
    }

    @Override
    public boolean canContinueToUse() {
        return healthShare() < READY_AT && restTicks < 20 * 30;
    }

    @Override
    public void start() {
        restTicks = 0;
        animal.setTarget(null);
        animal.playSound(SoundEvents.POLAR_BEAR_HURT, 1.0F, 1.4F);
        runFrom();
    }

    private void runFrom() {
        if (danger == null) return;
        var away = animal.position().subtract(danger.position());
        // If the bear and the danger share a position, the away vector has no direction, so +X is
        // used to give the bear somewhere to run.
        if (away.lengthSqr() < 0.0001D) {
            away = new Vec3(1.0D, 0.0D, 0.0D);
        }
        var to = animal.position().add(away.normalize().scale(14.0D));
        animal.getNavigation().moveTo(to.x, to.y, to.z, 1.6D);
    }

    @Override
    public void tick() {
        restTicks++;
        // Cleared every tick, because target goals can set a new target while this goal runs.
        animal.setTarget(null);

        boolean chased = danger != null && danger.isAlive() && animal.distanceToSqr(danger) < 144.0D;
        if (chased) {
            if (restTicks % 20 == 0) runFrom();
        } else {

            animal.getNavigation().stop();
            if (restTicks % 40 == 0) {
                animal.heal(1.0F);
                if (animal.level() instanceof ServerLevel server) {
                    server.sendParticles(ParticleTypes.HEART,
                            animal.getX(), animal.getEyeY() + 0.3D, animal.getZ(),
                            1, 0.3D, 0.2D, 0.3D, 0.0D);
                }
            }
        }
    }

    @Override
    public void stop() {
        danger = null;
        restTicks = 0;
        animal.getNavigation().stop();
    }
}

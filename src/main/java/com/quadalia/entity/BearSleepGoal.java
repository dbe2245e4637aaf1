/*
 * Keeps a bear motionless at night while it has no recorded attacker and no player is close, with
 * cloud puffs and a sleep sound every 40 ticks. The goal claims movement, jumping and looking. It
 * starts only when no player is within 6 blocks but continues until one comes within 4, so a
 * player between those distances neither blocks nor wakes a sleeping bear.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * At night, when it has not been hurt and no player is close, the bear stays put and sleeps.
 */
public class BearSleepGoal extends Goal {
    private final PathfinderMob bear;

    public BearSleepGoal(PathfinderMob bear) {
        this.bear = bear;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
    }

    private boolean nightTime() {
        // Day time modulo 24000 is the point in the cycle; only values strictly between 13000 and
        // 23000 count, e.g. 37000 gives 13000, which is not yet night.
        long time = bear.level().getDayTime() % 24000L;
        return time > 13000L && time < 23000L;
    }

    @Override
    public boolean canUse() {
        return nightTime()
                && bear.getLastHurtByMob() == null
                && bear.level().getNearestPlayer(bear, 6.0) == null;
    }

    @Override
    public boolean canContinueToUse() {
        return nightTime() && bear.getLastHurtByMob() == null
                && bear.level().getNearestPlayer(bear, 4.0) == null;
    }

    @Override
    public void start() {
        bear.getNavigation().stop();
    }

    @Override
    public void tick() {
        // Clears the path and horizontal speed every tick but keeps vertical speed so the bear can
        // still fall.
        bear.getNavigation().stop();
        bear.setDeltaMovement(0.0, bear.getDeltaMovement().y, 0.0);
        // tickCount ties the 40-tick rhythm to the entity's age, not to when sleep began.
        if (bear.level() instanceof ServerLevel sl && bear.tickCount % 40 == 0) {
            sl.sendParticles(ParticleTypes.CLOUD, bear.getX(), bear.getEyeY() + 0.4, bear.getZ(),
                    2, 0.1, 0.05, 0.1, 0.005);
            bear.playSound(SoundEvents.FOX_SLEEP, 0.5F, 0.7F);
        }
    }
}

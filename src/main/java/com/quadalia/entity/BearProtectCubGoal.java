/*
 * Targeting goal that makes an adult bear go after whatever recently hurt a nearby bear cub.
 * canUse scans a 14-block box for baby BearEntity or Bear2Entity instances at most every 11th
 * call. It takes the first cub whose last attacker qualifies and remembers that attacker as bully.
 * start then hands bully to the mob as its target with a loud warning sound.
 */
package com.quadalia.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.animal.Animal;

public class BearProtectCubGoal extends TargetGoal {
    private static final int RESCAN_DELAY = 10;

    private LivingEntity bully;
    private int scanCooldown;

    public BearProtectCubGoal(PathfinderMob bear) {
        super(bear, false);
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (this.mob.isBaby()) {
            return false;
        }
        // With RESCAN_DELAY at 10, the post-decrement makes 10 calls return false while it counts
        // 10 down to 0, so a scan runs every 11th call.
        if (this.scanCooldown-- > 0) {
            return false;
        }
        this.scanCooldown = RESCAN_DELAY;

        List<Animal> cubs = this.mob.level().getEntitiesOfClass(Animal.class,
                this.mob.getBoundingBox().inflate(14D),
                a -> a.isBaby()
                        && (a instanceof BearEntity || a instanceof Bear2Entity));
        for (Animal cub : cubs) {
            LivingEntity attacker = cub.getLastHurtByMob();
            if (attacker != null
                    && cub.tickCount - cub.getLastHurtByMobTimestamp() < 100
                    && attacker != this.mob
                    && PetHelper.isFairTarget(this.mob, attacker)) {
                // Only the first qualifying cub in list order is used, even if several were hurt.
                this.bully = attacker;
                return true;
            }
        }
        return false;
    }

    @Override
    public void start() {
        // The target is set before super.start so the goal begins with bully already chosen.
        this.mob.setTarget(this.bully);
        this.mob.playSound(SoundEvents.POLAR_BEAR_WARNING, 1.6f, 0.8f);
        super.start();
    }

    @Override
    public void stop() {
        // Clearing bully keeps a stale attacker from being reused; canUse always looks it up
        // afresh.
        this.bully = null;
        super.stop();
    }
}

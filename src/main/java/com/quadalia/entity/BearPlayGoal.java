/*
 * Makes an adult bear with no target sometimes seek out another adult BearEntity or Bear2Entity
 * within 9 blocks and play with it. canUse counts down a cooldown and then picks a random
 * playmate. start paths toward the playmate. tick keeps closing in until the pair is near, then
 * every 25 ticks the bear hops, nudges the playmate away and puffs cloud particles. A session ends
 * after 120 ticks, when the playmate dies, or when the bear gets a target; stop then sets a fresh
 * cooldown.
 */
package com.quadalia.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;

public class BearPlayGoal extends Goal {
    private final PathfinderMob bear;
    private Animal playmate;
    private int playTicks;
    /**
     * Counts canUse calls rather than ticks, so the first play attempt waits 200 calls after
     * construction.
     */
    private int cooldown = 200;

    public BearPlayGoal(PathfinderMob bear) {
        this.bear = bear;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Post-decrement: once the count reaches zero it keeps going negative, so every later call
        // gets past this check until stop resets it.
        if (cooldown-- > 0) return false;
        if (bear.getTarget() != null || bear.isBaby()) return false;
        // Only adults of the two bear types qualify, and the filter excludes the bear itself; a
        // baby bear never starts playing at all.
        List<Animal> peers = bear.level().getEntitiesOfClass(Animal.class,
                bear.getBoundingBox().inflate(9.0),
                a -> a != bear && a.isAlive() && !a.isBaby()
                        && (a instanceof BearEntity || a instanceof Bear2Entity));
        if (peers.isEmpty()) return false;
        playmate = peers.get(bear.getRandom().nextInt(peers.size()));
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // playTicks is reset in start, so each session lasts at most 120 ticks.
        return playmate != null && playmate.isAlive() && playTicks < 120 && bear.getTarget() == null;
    }

    @Override
    public void start() {
        playTicks = 0;
        bear.getNavigation().moveTo(playmate, 1.1D);
    }

    @Override
    public void tick() {
        playTicks++;
        bear.getLookControl().setLookAt(playmate, 30.0F, 30.0F);
        double dist = bear.distanceToSqr(playmate);
        // 6.0 is a squared distance, so the bear stops approaching once it is within about 2.45
        // blocks.
        if (dist > 6.0D) {
            // While still far away it repaths every 10 ticks, so a moving playmate is followed
            // without a path request every tick.
            if (playTicks % 10 == 0) bear.getNavigation().moveTo(playmate, 1.1D);
            return;
        }
        bear.getNavigation().stop();
        if (playTicks % 25 == 0) {
            bear.playSound(SoundEvents.POLAR_BEAR_AMBIENT, 0.9f, 1.5f);
            // The hop is applied only on the ground, so repeated play beats can't stack upward
            // velocity in midair.
            if (bear.onGround()) bear.setDeltaMovement(bear.getDeltaMovement().add(0.0, 0.36, 0.0));
            double dx = playmate.getX() - bear.getX(), dz = playmate.getZ() - bear.getZ();
            // The push is 12% of the horizontal offset away from the bear: a playmate 2 blocks
            // east gets 0.24 east plus a fixed 0.12 lift.
            playmate.push(dx * 0.12, 0.12, dz * 0.12);
            if (bear.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.CLOUD,
                        (bear.getX() + playmate.getX()) / 2.0, bear.getY() + 0.6,
                        (bear.getZ() + playmate.getZ()) / 2.0,
                        6, 0.3, 0.2, 0.3, 0.02);
            }
        }
    }

    @Override
    public void stop() {
        // nextInt(400) yields 0 to 399, so the next session waits 400 to 799 canUse calls.
        cooldown = 400 + bear.getRandom().nextInt(400);
        playmate = null;
        bear.getNavigation().stop();
    }
}

/*
 * Moves a raccoon toward another live raccoon within 16 blocks, choosing a Jimothy first when one
 * is present. canUse passes a 1-in-40 roll, picks the leader and starts only if the leader is more
 * than 6 blocks away. The goal then runs until the raccoon is within 4 blocks, re-pathing
 * periodically, and stop clears the leader.
 */
package com.quadalia.entity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Now and then walks toward another nearby raccoon, preferring Jimothy, until it is close enough.
 */
public class RaccoonFamilyGoal extends Goal {
    private final PathfinderMob raccoon;
    private RaccoonEntity leader;
    private int recheck;

    public RaccoonFamilyGoal(PathfinderMob raccoon) {
        this.raccoon = raccoon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (raccoon.getRandom().nextInt(40) != 0) return false;
        List<RaccoonEntity> others = raccoon.level().getEntitiesOfClass(
            RaccoonEntity.class, raccoon.getBoundingBox().inflate(16.0),
            r -> r != raccoon && r.isAlive());
        if (others.isEmpty()) return false;
        // List.sort is stable and the key -1 puts a Jimothy first; among equal keys the first
        // raccoon returned keeps the lead.
        others.sort(Comparator.comparingInt(r -> r.isJimothy() ? -1 : 0)); // Jimothy leads
        leader = others.get(0);
        // 36 is 6 squared and the 16 in canContinueToUse is 4 squared, so the goal starts only
        // beyond 6 blocks and stops once within 4.
        return raccoon.distanceToSqr(leader) > 36.0;
    }

    @Override
    public boolean canContinueToUse() {
        return leader != null && leader.isAlive() && raccoon.distanceToSqr(leader) > 16.0;
    }

    @Override
    public void start() {
        recheck = 0;
        raccoon.getNavigation().moveTo(leader, 1.15D);
    }

    @Override
    public void tick() {
        // recheck starts at 0, so the first tick re-paths; it then counts 10 down to 0 before the
        // next re-path, which is once every 11 ticks.
        if (recheck-- <= 0) {
            recheck = 10;
            raccoon.getNavigation().moveTo(leader, 1.15D);
        }
    }

    @Override
    public void stop() {
        leader = null;
        raccoon.getNavigation().stop();
    }
}

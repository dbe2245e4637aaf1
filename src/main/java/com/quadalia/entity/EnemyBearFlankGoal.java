package com.quadalia.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Pack-hunting coordination. When 2+ predators converge on the same prey
 * they spread to different sides instead of stacking on top of each other — a
 * soft surround. Purely movement bias.
 */
public class EnemyBearFlankGoal extends Goal {

    private final PathfinderMob bear;
    private LivingEntity prey;
    private int repath;
    private double myAngle;

    public EnemyBearFlankGoal(PathfinderMob bear) {
        this.bear = bear;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        prey = bear.getTarget();
        if (prey == null || !prey.isAlive()) return false;
        double d = bear.distanceToSqr(prey);
        // Distances are squared: the goal runs only between 6 and 20 blocks from the prey.
        if (d < 36.0 || d > 400.0) return false;   // already on top of it / too far to coordinate

        // Find hunting-mates targeting the same prey within 20 blocks.
        List<BearEnemyEntity> mates = bear.level().getEntitiesOfClass(BearEnemyEntity.class,
                bear.getBoundingBox().inflate(20.0),
                b -> b.getTarget() == prey);
        // At least two matching entities must be in range. If this bear is not among them, it
        // still takes slice 0.
        if (mates.size() < 2) return false;

        // Assign each pack member a stable angle slice around the prey.
        int idx = Math.max(0, mates.indexOf(bear));
        // Slices split the full circle evenly by pack size. With three mates, index 1 gets 2π/3,
        // about 120°.
        myAngle = (Math.PI * 2) * idx / Math.max(2, mates.size());
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Squared 25 means the goal ends within 5 blocks, the same radius as the ring it steers
        // toward.
        return prey != null && prey.isAlive() && bear.getTarget() == prey && bear.distanceToSqr(prey) > 25.0;
    }

    @Override
    public void start() {
        repath = 0;
        moveToMySide();
    }

    @Override
    public void tick() {
        bear.getLookControl().setLookAt(prey, 30.0f, 30.0f);
        // The counter is left at 0 by start(), so the first tick repaths again. After that it
        // repaths every 16 ticks.
        if (repath-- <= 0) {
            repath = 15;
            moveToMySide();
        }
    }

    private void moveToMySide() {
        double ring = 5.0;
        // The target sits 5 blocks from the prey at this bear's angle. Angle 0 is the +X side.
        double tx = prey.getX() + Math.cos(myAngle) * ring;
        double tz = prey.getZ() + Math.sin(myAngle) * ring;
        bear.getNavigation().moveTo(tx, prey.getY(), tz, 1.25);
    }

    @Override
    public void stop() {
        prey = null;
        bear.getNavigation().stop();
    }
}

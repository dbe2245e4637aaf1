// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/** Now and then (2% of polls) looks at its target or the nearest entity of a type for 2-4 s. */
public class LookAtPlayerGoal extends Goal {
    public static final float DEFAULT_PROBABILITY = 0.02F;
    protected final Mob mob;
    protected Entity lookAt;
    protected final float lookDistance;
    private int lookTime;
    protected final float probability;
    private final boolean onlyHorizontal;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final TargetingConditions lookAtContext;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, DEFAULT_PROBABILITY);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this(mob, lookAtType, lookDistance, probability, false);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability, boolean onlyHorizontal) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
        this.onlyHorizontal = onlyHorizontal;
        this.setFlags(EnumSet.of(Goal.Flag.LOOK));
        this.lookAtContext = TargetingConditions.forNonCombat().range(lookDistance)
                .selector(e -> !mob.hasPassenger(e) && e.getVehicle() != mob);
    }

    @Override
    public boolean canUse() {
        if (this.mob.getRandom().nextFloat() >= this.probability) return false;
        if (this.mob.getTarget() != null) {
            this.lookAt = this.mob.getTarget();
        } else {
            // The game picks the nearest candidate by distance from the mob's eye position, and
            // for the Player type it searches every player in the level rather than this box; this
            // stub measures from the mob's position and only within the box.
            List<? extends LivingEntity> found = this.mob.level().getEntitiesOfClass(this.lookAtType,
                    this.mob.getBoundingBox().inflate(this.lookDistance, 3.0D, this.lookDistance), e -> true);
            LivingEntity nearest = null;
            double best = Double.MAX_VALUE;
            for (LivingEntity e : found) {
                if (e == this.mob || !this.lookAtContext.test(this.mob, e)) continue;
                double d = this.mob.distanceToSqr(e);
                if (d < best) {
                    best = d;
                    nearest = e;
                }
            }
            this.lookAt = nearest;
        }
        return this.lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (!this.lookAt.isAlive()) return false;
        if (this.mob.distanceToSqr(this.lookAt) > (double) (this.lookDistance * this.lookDistance)) return false;
        return this.lookTime > 0;
    }

    @Override
    public void start() {
        this.lookTime = this.adjustedTickDelay(40 + this.mob.getRandom().nextInt(40));
    }

    @Override
    public void stop() {
        this.lookAt = null;
    }

    @Override
    public void tick() {
        if (this.lookAt.isAlive()) {
            double y = this.onlyHorizontal ? this.mob.getEyeY() : this.lookAt.getEyeY();
            this.mob.getLookControl().setLookAt(this.lookAt.getX(), y, this.lookAt.getZ());
            --this.lookTime;
        }
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Base of target goals: keeps the mob's target while it stays attackable, within follow range and
 * (with mustSee) not out of sight for longer than unseenMemoryTicks; clears it on stop.
 */
public abstract class TargetGoal extends Goal {
    private static final int EMPTY_REACH_CACHE = 0;
    private static final int CAN_REACH_CACHE = 1;
    private static final int CANT_REACH_CACHE = 2;
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    private int reachCache;
    private int reachCacheTime;
    private int unseenTicks;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) target = this.targetMob;
        if (target == null) return false;
        if (!target.isAlive() || !this.mob.canAttack(target) || this.mob.isAlliedTo(target)) return false;
        double range = this.getFollowDistance();
        if (this.mob.distanceToSqr(target) > range * range) return false;
        if (this.mustSee) {
            if (this.mob.hasLineOfSight(target)) {
                this.unseenTicks = 0;
            } else if (++this.unseenTicks > reducedTickDelay(this.unseenMemoryTicks)) {
                return false;
            }
        }
        if (target instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        this.mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() {
        try {
            double range = this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
            // In the game this returns the attribute as is, and a missing attribute throws; this
            // stub falls back to 16 for both, and for values of zero or less.
            return range > 0.0D ? range : 16.0D;
        } catch (RuntimeException e) {
            return 16.0D;
        }
    }

    @Override
    public void start() {
        this.reachCache = EMPTY_REACH_CACHE;
        this.reachCacheTime = 0;
        this.unseenTicks = 0;
    }

    @Override
    public void stop() {
        this.mob.setTarget(null);
        this.targetMob = null;
    }

    protected boolean canAttack(LivingEntity target, TargetingConditions conditions) {
        if (target == null) return false;
        if (!conditions.test(this.mob, target)) return false;
        // The game also refuses a target outside the mob's home restriction at this point; this
        // stub does not check it.
        if (this.mustReach) {
            if (--this.reachCacheTime <= 0) this.reachCache = EMPTY_REACH_CACHE;
            if (this.reachCache == EMPTY_REACH_CACHE) this.reachCache = this.canReach(target) ? CAN_REACH_CACHE : CANT_REACH_CACHE;
            if (this.reachCache == CANT_REACH_CACHE) return false;
        }
        return true;
    }

    private boolean canReach(LivingEntity target) {
        this.reachCacheTime = reducedTickDelay(10 + this.mob.getRandom().nextInt(5));
        Path path = this.mob.getNavigation().createPath(target, 0);
        if (path == null) return false;
        Node end = path.getEndNode();
        if (end == null) return false;
        double dx = end.x - target.getBlockX();
        double dz = end.z - target.getBlockZ();
        return dx * dx + dz * dz <= 2.25D;
    }

}

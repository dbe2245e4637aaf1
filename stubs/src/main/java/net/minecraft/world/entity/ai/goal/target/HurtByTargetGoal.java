// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * Targets whatever last hurt the mob (once per hit); with setAlertOthers, mobs of its kind
 * nearby without a target take the attacker as theirs too.
 */
public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.forCombat().ignoreLineOfSight().ignoreInvisibilityTesting();
    private static final int ALERT_RANGE_Y = 10;
    private boolean alertSameType;
    private int timestamp;
    private final Class<?>[] toIgnoreDamage;
    private Class<?>[] toIgnoreAlert;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        int stamp = this.mob.getLastHurtByMobTimestamp();
        LivingEntity attacker = this.mob.getLastHurtByMob();
        // The game also refuses a player attacker while the universalAnger rule is on; this stub
        // does not.
        if (stamp == this.timestamp || attacker == null) return false;
        for (Class<?> ignored : this.toIgnoreDamage) {
            if (ignored.isAssignableFrom(attacker.getClass())) return false;
        }
        return this.canAttack(attacker, HURT_BY_TARGETING);
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... reinforcementsToIgnore) {
        this.alertSameType = true;
        this.toIgnoreAlert = reinforcementsToIgnore;
        return this;
    }

    @Override
    public void start() {
        this.mob.setTarget(this.mob.getLastHurtByMob());
        this.targetMob = this.mob.getTarget();
        this.timestamp = this.mob.getLastHurtByMobTimestamp();
        this.unseenMemoryTicks = 300;
        if (this.alertSameType) {
            this.alertOthers();
        }
        super.start();
    }

    protected void alertOthers() {
        LivingEntity attacker = this.mob.getLastHurtByMob();
        if (attacker == null) return;
        double range = this.getFollowDistance();
        Class<? extends Mob> kind = this.mob.getClass();
        for (Mob other : this.mob.level().getEntitiesOfClass(Mob.class,
                this.mob.getBoundingBox().inflate(range, ALERT_RANGE_Y, range), m -> kind.isInstance(m))) {
            // The game also skips helpers whose owner differs when this mob is tamable; this stub
            // has no owner check.
            if (other == this.mob || other.getTarget() != null || other.isAlliedTo(attacker)) continue;
            boolean ignored = false;
            if (this.toIgnoreAlert != null) {
                for (Class<?> c : this.toIgnoreAlert) {
                    // The game ignores by exact class; isInstance here also matches subclasses.
                    if (c.isInstance(other)) {
                        ignored = true;
                        break;
                    }
                }
            }
            if (!ignored) this.alertOther(other, attacker);
        }
    }

    protected void alertOther(Mob other, LivingEntity target) {
        other.setTarget(target);
    }
}

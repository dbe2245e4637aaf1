// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/** The checks a mob makes before it takes another entity as a target (or looks at it). */
public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();
    private final boolean isCombat;
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions(false);
    }

    public TargetingConditions copy() {
        TargetingConditions c = this.isCombat ? forCombat() : forNonCombat();
        c.range = this.range;
        c.checkLineOfSight = this.checkLineOfSight;
        c.testInvisible = this.testInvisible;
        c.selector = this.selector;
        return c;
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions ignoreInvisibilityTesting() {
        this.testInvisible = false;
        return this;
    }

    public TargetingConditions selector(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(LivingEntity attacker, LivingEntity target) {
        if (target == null || attacker == target) return false;
        if (!target.isAlive() || target.isSpectator()) return false;
        if (this.selector != null && !this.selector.test(target)) return false;
        if (this.isCombat && target instanceof Player player && player.isCreative()) return false;
        // With no attacker, a combat check in the game also fails on Peaceful difficulty; this
        // stub lets it pass.
        if (attacker == null) {
            return true;
        }
        if (this.isCombat && (!attacker.canAttack(target) || attacker.isAlliedTo(target))) return false;
        if (this.range > 0.0D) {
            double r = this.range;
            // An invisible target is only noticed at close range.
            if (this.testInvisible && target.isInvisible()) r *= 0.07D;
            // The game scales range by the target's visibility percentage (armor and mob heads
            // count); this stub uses a flat 0.07 when invisible.
            r = Math.max(r, 2.0D);
            if (attacker.distanceToSqr(target.getX(), target.getY(), target.getZ()) > r * r) return false;
        }
        if (this.checkLineOfSight && attacker instanceof Mob mob && !mob.hasLineOfSight(target)) return false;
        return true;
    }
}

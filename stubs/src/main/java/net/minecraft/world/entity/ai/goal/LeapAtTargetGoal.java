// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** From the ground, sometimes leaps at a target 2-4 blocks away. */
public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private LivingEntity target;
    private final float yd;

    public LeapAtTargetGoal(Mob mob, float yd) {
        this.mob = mob;
        this.yd = yd;
        this.setFlags(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (this.mob.hasControllingPassenger()) return false;
        this.target = this.mob.getTarget();
        if (this.target == null) return false;
        double d = this.mob.distanceToSqr(this.target);
        if (d < 4.0D || d > 16.0D) return false;
        if (!this.mob.onGround()) return false;
        return this.mob.getRandom().nextInt(reducedTickDelay(5)) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        return !this.mob.onGround();
    }

    @Override
    public void start() {
        Vec3 motion = this.mob.getDeltaMovement();
        double dx = this.target.getX() - this.mob.getX();
        double dz = this.target.getZ() - this.mob.getZ();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len * len > 1.0E-7D) {
            dx = dx / len * 0.4D + motion.x * 0.2D;
            dz = dz / len * 0.4D + motion.z * 0.2D;
        }
        this.mob.setDeltaMovement(dx, this.yd, dz);
    }
}

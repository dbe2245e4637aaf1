// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.control;

import java.util.Optional;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns the mob's head (and pitch) toward a point at a limited speed for a couple of ticks. */
public class LookControl implements Control {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Vec3 pos) {
        this.setLookAt(pos.x, pos.y, pos.z);
    }

    public void setLookAt(Entity entity) {
        this.setLookAt(entity.getX(), getWantedY(entity), entity.getZ());
    }

    public void setLookAt(Entity entity, float yMax, float xMax) {
        this.setLookAt(entity.getX(), getWantedY(entity), entity.getZ(), yMax, xMax);
    }

    public void setLookAt(double x, double y, double z) {
        // The turn speed is fixed at 10 degrees here, while the game uses the mob's
        // getHeadRotSpeed(), which subclasses can override.
        this.setLookAt(x, y, z, 10.0F, (float) this.mob.getMaxHeadXRot());
    }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMax;
        this.xMaxRotAngle = xMax;
        this.lookAtCooldown = 2;
    }

    public void tick() {
        if (this.resetXRotOnTick()) {
            this.mob.setXRot(0.0F);
        }
        if (this.lookAtCooldown > 0) {
            --this.lookAtCooldown;
            this.getYRotD().ifPresent(y -> this.mob.setYHeadRot(this.rotateTowards(this.mob.getYHeadRot(), y, this.yMaxRotSpeed)));
            this.getXRotD().ifPresent(x -> this.mob.setXRot(this.rotateTowards(this.mob.getXRot(), x, this.xMaxRotAngle)));
        } else {
            this.mob.setYHeadRot(this.rotateTowards(this.mob.getYHeadRot(), this.mob.yBodyRot, 10.0F));
        }
        this.clampHeadRotationToBody();
    }

    protected void clampHeadRotationToBody() {
        if (!this.mob.getNavigation().isDone()) {
            float max = (float) this.mob.getMaxHeadYRot();
            float diff = Mth.wrapDegrees(this.mob.getYHeadRot() - this.mob.yBodyRot);
            if (diff > max) diff = max;
            if (diff < -max) diff = -max;
            this.mob.setYHeadRot(this.mob.yBodyRot + diff);
        }
    }

    protected boolean resetXRotOnTick() {
        return true;
    }

    public double getWantedX() { return this.wantedX; }
    public double getWantedY() { return this.wantedY; }
    public double getWantedZ() { return this.wantedZ; }

    protected Optional<Float> getXRotD() {
        double dx = this.wantedX - this.mob.getX();
        double dy = this.wantedY - this.mob.getEyeY();
        double dz = this.wantedZ - this.mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        return Math.abs(dy) <= 1.0E-5F && Math.abs(horizontal) <= 1.0E-5F
                ? Optional.empty()
                : Optional.of((float) (-(Math.atan2(dy, horizontal) * (180.0D / Math.PI))));
    }

    protected Optional<Float> getYRotD() {
        double dx = this.wantedX - this.mob.getX();
        double dz = this.wantedZ - this.mob.getZ();
        return Math.abs(dz) <= 1.0E-5F && Math.abs(dx) <= 1.0E-5F
                ? Optional.empty()
                : Optional.of((float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F);
    }

    protected float rotateTowards(float from, float to, float maxDelta) {
        return Mth.approachDegrees(from, to, maxDelta);
    }

    private static double getWantedY(Entity entity) {
        return entity instanceof LivingEntity ? entity.getEyeY()
                : (entity.getBoundingBox().minY + entity.getBoundingBox().maxY) / 2.0D;
    }
}

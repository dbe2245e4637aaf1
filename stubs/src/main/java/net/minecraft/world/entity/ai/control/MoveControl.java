// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Turns the mob toward a wanted position and sets its forward speed (Mob.setSpeed / setZza), so the
 * mob's own travel moves it; jumps when the wanted spot is a block higher and close.
 */
public class MoveControl implements Control {
    public static final float MIN_SPEED_SQR = 2.5000003E-7F;
    protected static final int MAX_TURN = 90;
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected float strafeForwards;
    protected float strafeRight;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        if (this.operation != Operation.JUMPING) {
            this.operation = Operation.MOVE_TO;
        }
    }

    public void strafe(float forwards, float right) {
        this.operation = Operation.STRAFE;
        this.strafeForwards = forwards;
        this.strafeRight = right;
        this.speedModifier = 0.25D;
    }

    private float baseSpeed() {
        return (float) (this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
    }

    public void tick() {
        if (this.operation == Operation.STRAFE) {
            float speed = this.baseSpeed();
            // The game first checks that the strafe leads onto walkable ground and otherwise walks
            // straight forward, but here the strafe is applied as given.
            this.mob.setSpeed(speed);
            this.mob.setZza(this.strafeForwards);
            this.mob.setXxa(this.strafeRight);
            this.operation = Operation.WAIT;
        } else if (this.operation == Operation.MOVE_TO) {
            this.operation = Operation.WAIT;
            double dx = this.wantedX - this.mob.getX();
            double dz = this.wantedZ - this.mob.getZ();
            double dy = this.wantedY - this.mob.getY();
            double distSqr = dx * dx + dy * dy + dz * dz;
            if (distSqr < MIN_SPEED_SQR) {
                this.mob.setZza(0.0F);
                return;
            }
            float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
            this.mob.setYRot(this.rotlerp(this.mob.getYRot(), yaw, MAX_TURN));
            float speed = this.baseSpeed();
            this.mob.setSpeed(speed);
            this.mob.setZza(speed);
            double horizontal = dx * dx + dz * dz;
            // The game's second jump case is the mob standing inside a block's collision shape
            // below its top, with doors and fences excluded, rather than a horizontal collision.
            if ((dy > this.mob.maxUpStep() && horizontal < Math.max(1.0F, this.mob.getBbWidth()))
                    || (dy > 0.0D && this.mob.horizontalCollision)) {
                this.mob.getJumpControl().jump();
                this.operation = Operation.JUMPING;
            }
        } else if (this.operation == Operation.JUMPING) {
            float speed = this.baseSpeed();
            this.mob.setSpeed(speed);
            this.mob.setZza(speed);
            if (this.mob.onGround()) {
                this.operation = Operation.WAIT;
            }
        } else {
            this.mob.setZza(0.0F);
        }
    }

    public double getWantedX() { return this.wantedX; }
    public double getWantedY() { return this.wantedY; }
    public double getWantedZ() { return this.wantedZ; }

    protected enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}

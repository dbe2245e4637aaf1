package com.quadalia.client;

import com.quadalia.entity.TurretEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.Mth;

/**
 * Per-turret aim tracking with spring physics.
 *
 * <p>Instead of snapping the head straight at the target, a damped
 * <em>spring</em> drives it: the barrel always has an angular velocity, so it
 * swings toward the target and slows as the error falls.
 *
 * <p>It also idles with life. A turret with nothing to do scans back and forth
 * across a slow, wide sweep instead of standing frozen on one heading. Alert
 * stiffens the spring; rage stiffens it further and amplifies the mount's hum;
 * and while it fires, the spring is dropped and the head pins to the target.
 *
 * <p>State is kept per turret in a weak-keyed map, so it is released once the
 * entity is gone.
 */
public final class TurretAim {
    private static final float DEG_TO_RAD = ((float) Math.PI) / 180.0f;

    // Spring gains while hunting, locked on, and enraged.
    private static final float STIFF_HUNT = 0.055f;
    private static final float DAMP_HUNT = 0.55f;
    private static final float STIFF_LOCK = 0.42f;
    private static final float DAMP_LOCK = 0.78f;
    private static final float STIFF_RAGE = 0.62f;
    private static final float BLEND_TICKS = 6.0f;
    private static final float SCAN_SWEEP = 14.0f;
    private static final float SCAN_SPEED = 0.028f;
    private static final float SCAN_WOBBLE = 3.5f;
    private static final float SCAN_WOBBLE_SPEED = 0.073f;
    private static final float SCAN_NOD = 2.5f;
    private static final float SCAN_NOD_SPEED = 0.019f;
    private static final float HUM_LIFT = 0.12f;
    private static final float HUM_SPEED = 0.31f;
    private static final float HUM_SWAY = 0.004f;
    private static final float HUM_SWAY_SPEED = 0.037f;
    private static final float RAGE_HUM = 2.6f;
    /** Yaw slew (deg/tick) that corresponds to a full lean; beyond it the
     *  brace saturates and gets no worse. */
    private static final float BRACE_FULL = 9.0f;
    /** Time constant (ticks) over which the yaw/pitch velocity drains while
     *  firing. */
    private static final float SLEW_TAU = 2.5f;
    /** Peak torso roll and leg rake (rad) at full slew. */
    private static final float BRACE_LEAN = 0.022f;
    private static final float BRACE_RAKE = 0.035f;
    /** Peak yaw twist of the torso (rad) at full slew. */
    private static final float BRACE_TWIST = 0.014f;
    /** Torso offset (model units) at full slew. */
    private static final float BRACE_SET = 0.55f;
    /** Torso offset (model units) when fully alert. */
    private static final float ALERT_SET = 0.90f;
    /** Outward splay roll (rad) on the legs when fully alert. */
    private static final float ALERT_SPREAD = 0.030f;

    // Per-entity spring state: {yaw, yawVel, pitch, pitchVel, alert01, rage01, lastAge}.
    // Weak-keyed on the entity so an unloaded/removed turret's state is GC'd.
    private static final int YAW = 0, YAW_VEL = 1, PITCH = 2, PITCH_VEL = 3, ALERT = 4, RAGE = 5, LAST_AGE = 6;
    private static final Map<TurretEntity, float[]> SPRINGS =
            new WeakHashMap<>();

    private TurretAim() {}

    /**
     * Pose the turret's head and mount with spring-damped aim plus, when the
     * turret is neither alert nor busy, a slow idle sweep. The target is the
     * entity's aim ({@code aimYaw}/{@code aimPitch}) relative to the body.
     * Guarded by the caller for a valid model/entity.
     */
    public static void pose(TurretModel<?> model, TurretEntity turret, float ageInTicks) {
        // Fraction of the way into the current tick; every interpolated value below is sampled at
        // this point.
        float partial = ageInTicks - turret.tickCount;
        float bodyYaw = Mth.rotLerp(partial, turret.yBodyRotO, turret.yBodyRot);
        // Target yaw is taken relative to the interpolated body yaw and wrapped into ±180°, so the
        // spring works in head-local degrees.
        float targetYaw = Mth.wrapDegrees(turret.aimYaw(partial) - bodyYaw);
        float targetPitch = turret.aimPitch(partial);
        boolean firing = turret.getBoltTicks() > 0 || turret.getBeamTicks() > 0;

        // The state must exist before step() reads its stored age; a new entry starts with zero
        // elapsed time.
        float[] s = spring(turret, ageInTicks, targetYaw, targetPitch);
        float dt = step(s, ageInTicks);
        // Alert and rage are eased values from here on, not the raw flags.
        fade(s, dt, turret.isAlert() ? 1.0f : 0.0f, turret.isEnraged() ? 1.0f : 0.0f);
        float alert = s[ALERT], rage = s[RAGE];

        // Idle scan: only ever added to the spring TARGET, so it fades out as
        // the turret becomes alert and stops entirely while busy.
        float idle = (1.0f - alert) * (turret.isBusy() ? 0.0f : 1.0f);
        if (idle > 0.0f) {
            targetYaw += (Mth.sin(ageInTicks * SCAN_SPEED) * SCAN_SWEEP
                    + Mth.sin(ageInTicks * SCAN_WOBBLE_SPEED + 1.3f) * SCAN_WOBBLE) * idle;
            targetPitch += Mth.sin(ageInTicks * SCAN_NOD_SPEED + 0.7f) * SCAN_NOD * idle;
        }

        if (firing) {
            // Firing: drop the spring and pin the head to the target. The
            // velocity keeps a decaying record of the motion so the brace still
            // reads it and the spring resumes smoothly after the shot.
            float drain = (float) Math.exp(-dt / SLEW_TAU);
            // The error is measured before the angle is overwritten below, otherwise it would
            // always be zero. At dt = 1 the drain is exp(-0.4) ≈ 0.67 per tick.
            s[YAW_VEL] = s[YAW_VEL] * drain + Mth.wrapDegrees(targetYaw - s[YAW]) / SLEW_TAU;
            s[PITCH_VEL] = s[PITCH_VEL] * drain + (targetPitch - s[PITCH]) / SLEW_TAU;
            s[YAW] = targetYaw;
            s[PITCH] = targetPitch;
        } else {
            // Rage only matters once alert is up: alert 0 gives 0.055, alert 1 gives 0.42 calm or
            // 0.62 enraged.
            float stiff = Mth.lerp(alert, STIFF_HUNT, Mth.lerp(rage, STIFF_LOCK, STIFF_RAGE));
            float damp = Mth.lerp(alert, DAMP_HUNT, DAMP_LOCK);

            // YAW takes the WRAPPED shortest path: both the error and the
            // integrated angle are wrapped, keeping them bounded across ±180°.
            float yawErr = Mth.wrapDegrees(targetYaw - s[YAW]);
            // Velocity is updated before position, and the position uses the new velocity;
            // swapping these two lines changes how the spring settles.
            s[YAW_VEL] += (yawErr * stiff - s[YAW_VEL] * damp) * dt;
            s[YAW] = Mth.wrapDegrees(s[YAW] + s[YAW_VEL] * dt);
            // PITCH uses the plain error; only yaw is a full circle.
            float pitchErr = targetPitch - s[PITCH];
            s[PITCH_VEL] += (pitchErr * stiff - s[PITCH_VEL] * damp) * dt;
            s[PITCH] += s[PITCH_VEL] * dt;
        }

        model.head.yRot = s[YAW] * DEG_TO_RAD;
        // Aim pitch on top of the head's fixed rest tilt.
        model.head.xRot = TurretModel.HEAD_REST_PITCH + s[PITCH] * DEG_TO_RAD;

        // Idle life on the mount: a faint bob (amplified by rage) and sway.
        float hum = Mth.lerp(rage, 1.0f, RAGE_HUM);
        // These are additive, so the model must have reset its parts to rest before this pose
        // runs.
        model.turret.y += Mth.sin(ageInTicks * HUM_SPEED) * HUM_LIFT * hum;
        model.turret.zRot += Mth.sin(ageInTicks * HUM_SWAY_SPEED) * HUM_SWAY;

        // Brace against the turn: the torso leans, twists and shifts with the
        // yaw velocity and the legs rake against it.
        float slew = Mth.clamp(s[YAW_VEL] / BRACE_FULL, -1.0f, 1.0f);
        float set = Math.abs(slew);
        model.turret.zRot += BRACE_LEAN * slew;
        model.turret.yRot += BRACE_TWIST * slew;
        model.turret.y += BRACE_SET * set;
        model.leftLeg.xRot += BRACE_RAKE * slew;
        model.rightLeg.xRot -= BRACE_RAKE * slew;

        // Alert stance: the torso sets and the legs splay outward.
        model.turret.y += ALERT_SET * alert;
        model.leftLeg.zRot += ALERT_SPREAD * alert;
        model.rightLeg.zRot -= ALERT_SPREAD * alert;
    }

    /**
     * The client spring's yaw slew velocity in °/tick, used by
     * {@link TurretFire} to widen the bolt recoil while traversing. 0 before
     * the spring exists / once the entity has left the per-entity map.
     */
    public static float slew(TurretEntity turret) {
        float[] s = SPRINGS.get(turret);
        // Signed; callers that want a magnitude take the absolute value.
        return s == null ? 0f : s[YAW_VEL];
    }

    private static float[] spring(TurretEntity t, float age, float yaw, float pitch) {
        float[] s = SPRINGS.get(t);
        if (s == null) {
            // Starts at the current target at rest, so a newly tracked turret
            // doesn't swing in from face-forward.
            s = new float[] {yaw, 0f, pitch, 0f,
                    t.isAlert() ? 1f : 0f, t.isEnraged() ? 1f : 0f, age};
            SPRINGS.put(t, s);
        }
        return s;
    }

    private static float step(float[] s, float age) {
        // Frame time in ticks, limited to 0..1: a long gap counts as one tick, and a backward age
        // counts as none, so nothing moves that frame.
        float dt = Mth.clamp(age - s[LAST_AGE], 0f, 1f);
        s[LAST_AGE] = age;
        return dt;
    }

    private static void fade(float[] s, float dt, float alert, float rage) {
        // Each tick closes 1/6 of the gap to the flag. A zero dt leaves both values unchanged.
        float u = Mth.clamp(dt / BLEND_TICKS, 0f, 1f);
        s[ALERT] = Mth.lerp(u, s[ALERT], alert);
        s[RAGE] = Mth.lerp(u, s[RAGE], rage);
    }
}

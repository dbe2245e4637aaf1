package com.quadalia.client;

import com.quadalia.entity.TurretEntity;
import com.quadalia.entity.TurretGunPose;

import net.minecraft.util.Mth;

/**
 * Heavy stance gestures — the stomp and the mortar shell. Both wind up over a
 * fixed number of ticks, then release and ring out on a decaying cosine before
 * returning to idle.
 *
 * <ul>
 *   <li><b>stomp</b> — coiled press for 22 ticks with a straining tremor, then
 *       the slam and its rebound, back to rest by tick 34.</li>
 *   <li><b>shell</b> — load for 14 ticks, then a recoil punch that decays back
 *       to rest by tick 48.</li>
 * </ul>
 *
 * <p>The head slides use {@link TurretFire#slide}.
 */
public final class TurretHeavy {
    // Stomp timeline (press 22, rest 34).
    private static final float SLAM_COIL = 5.2f;     // torso offset while coiled
    private static final float SLAM_DRIVE = 8.0f;    // torso drive on the slam
    private static final float SLAM_RAKE = 0.32f;    // leg rake while coiled
    private static final float SLAM_TUCK = 0.20f;    // leg fold-in while coiled
    private static final float SLAM_SPLAY = 0.22f;   // leg splay on the slam
    private static final float SLAM_STAMP = 0.15f;   // leg stamp and torso jolt on the slam
    private static final float SLAM_TIP = 0.075f;    // torso tips while coiled
    private static final float SLAM_JOLT = 0.09f;    // head kick on impact
    private static final float SLAM_STRAIN = 0.55f;  // held-press tremor
    private static final float SLAM_STRAIN_SPEED = 0.9f;

    // Shell timeline (load 14, rest 48).
    private static final float SHELL_LOAD = 5.0f;    // head draw while loading
    private static final float SHELL_PUNCH = 3.4f;   // recoil kick
    private static final float SHELL_SIT = 1.7f;     // torso settle
    private static final float SHELL_HEEL = 2.0f;    // torso shove from the recoil
    private static final float SHELL_ROCK = 0.016f;  // backward recoil rock
    private static final float SHELL_BRACE = 0.095f; // leg brace
    private static final float SHELL_SPREAD = 0.06f; // leg splay
    private static final float SHELL_RING = 1.3f;    // ringing settle after the shot
    private static final float SHELL_RING_SPEED = 1.9f;

    private TurretHeavy() {}

    /** Pose whichever heavy stance is active onto {@code model}; a no-op if neither. */
    public static void pose(TurretModel<?> model, TurretEntity turret, float ageInTicks) {
        float partial = ageInTicks - turret.tickCount;
        int stomp = turret.getStompTicks();
        if (stomp > 0) {
            slam(model, Math.max(0f, (stomp - 1f) + partial), turret.isEnraged());
        }
        int shell = turret.getMortarTicks();
        if (shell > 0) {
            shell(model, Math.max(0f, (shell - 1f) + partial), turret.isEnraged());
        }
    }

    private static void slam(TurretModel<?> m, float t, boolean enr) {
        // Times below 22 are the press and the rest are the slam; both thresholds are fixed and
        // not taken from the entity.
        float windup = 22f;
        float wind = enr ? 1.25f : 1f;
        if (t < windup) {
            // PRESS: coil the torso, tip it, rake and fold the legs, straining
            // harder as the windup builds.
            float w = Mth.clamp(t / windup, 0f, 1f);
            // The squared ramp makes the press slow at first and deepening later; at t = 11 it is
            // a quarter of full.
            float c = w * w;
            float wob = Mth.sin(t * SLAM_STRAIN_SPEED) * SLAM_STRAIN * c * wind;
            m.turret.y -= SLAM_COIL * c;
            m.turret.y += wob;                      // straining under the charge
            m.turret.xRot -= SLAM_TIP * c;
            float rake = SLAM_RAKE * c;
            m.leftLeg.xRot += rake;
            m.rightLeg.xRot += rake;
            m.leftLeg.zRot -= SLAM_TUCK * c;
            m.rightLeg.zRot += SLAM_TUCK * c;
        } else {
            float dur = 34f;
            // Main slam: a decaying cosine back to rest by dur.
            float k = Mth.clamp((t - windup) / (dur - windup), 0f, 1f);
            // e starts at 1 (the full drive) and rings through a decaying cosine to 0 at t = 34,
            // over 12 ticks.
            float e = (1f - k) * Mth.cos(k * (float) Math.PI * 2.2f);
            // Impact jolt: a short separate kick that has faded 3 ticks after
            // the slam.
            float joltTime = Mth.clamp((t - windup) / 3f, 0f, 1f);
            // jolt starts at 1 when the slam begins and reaches 0 three ticks later.
            float jolt = 1f - TurretGunPose.easeOutCubic(joltTime);
            m.turret.y += SLAM_DRIVE * e;
            // Torso jolts with the impact, the head kicks the other way.
            m.turret.xRot += SLAM_STAMP * jolt;
            m.head.xRot -= SLAM_JOLT * jolt;
            // Opposite in sign to the coiled rake, so the legs stamp back.
            float stamp = SLAM_STAMP * e;
            m.leftLeg.xRot -= stamp;
            m.rightLeg.xRot -= stamp;
            // Legs splay outward with the slam and its rebound.
            float splay = SLAM_SPLAY * e;
            m.leftLeg.zRot += splay;
            m.rightLeg.zRot -= splay;
        }
    }

    private static void shell(TurretModel<?> m, float t, boolean enr) {
        float smash = 14f;
        float wind = enr ? 1.25f : 1f;
        if (t < smash) {
            // LOAD: draw the head back, settle the torso and brace the legs.
            float w = TurretGunPose.easeOutCubic(Mth.clamp(t / smash, 0f, 1f));
            TurretFire.slide(m, SHELL_LOAD * w);
            m.turret.y += SHELL_SIT * w;
            float brace = SHELL_BRACE * w * wind;
            m.leftLeg.xRot += brace;
            m.rightLeg.xRot += brace;
            m.leftLeg.zRot += SHELL_SPREAD * w;
            m.rightLeg.zRot -= SHELL_SPREAD * w;
        } else {
            float dur = 48f;
            // Recoil: the head kicks from the drawn position to SHELL_PUNCH the
            // other way over 2 ticks, and everything decays back to rest by dur.
            float k = Mth.clamp((t - smash) / (dur - smash), 0f, 1f);
            float e = 1f - k;
            // Reaches 1 two ticks after the shot.
            float load = TurretGunPose.easeOutCubic(Mth.clamp((t - smash) / 2f, 0f, 1f));
            float ring = e * Mth.cos(k * (float) Math.PI * 1.9f);
            // At t = 14 this equals SHELL_LOAD, matching the end of the load, so the head does not
            // jump.
            TurretFire.slide(m, Mth.lerp(load, SHELL_LOAD, -SHELL_PUNCH) * e);
            // The settle and the ring combine additively.
            m.turret.y += (SHELL_SIT + SHELL_RING * ring) * e;
            m.turret.z += SHELL_HEEL * load * e;
            m.turret.xRot -= SHELL_ROCK * load * e;
            float brace = SHELL_BRACE * e * wind;
            m.leftLeg.xRot += brace;
            m.rightLeg.xRot += brace;
            m.leftLeg.zRot += SHELL_SPREAD * e;
            m.rightLeg.zRot -= SHELL_SPREAD * e;
        }
    }
}

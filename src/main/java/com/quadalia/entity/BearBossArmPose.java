package com.quadalia.entity;

import net.minecraft.util.Mth;

/**
 * Arm-pose math for the Bear Boss. Timing and response curves for the charged laser and the
 * beam attack live here as plain float arithmetic over an animation time.
 */
public final class BearBossArmPose {
    private BearBossArmPose() {}

    // ---------------------------------------------------------------------------------------------
    // Charged laser -- wind-up, snap, held fire, recovery.
    // ---------------------------------------------------------------------------------------------

    /** End of the wind-up: arms rise, then whip back to the cocked pose. */
    private static final float L_WIND_UP_END = 18f;
    /** End of the snap: arms whip forward to the aimed pose. */
    private static final float L_SNAP_END = 22f;
    /** End of the held fire; the lowering to rest begins here. */
    private static final float L_FIRE_END = 56f;
    /** End of the recovery. */
    private static final float L_RECOVER_END = 70f;

    /** Share of the wind-up spent rising before the whip back to the cocked pose. */
    private static final float L_CLIMB_SHARE = 0.65f;

    /** xRot of the raised wind-up pose. */
    private static final float L_RISEN = (float) Math.toRadians(-87.5);
    /** Cocked-back xRot the wind-up ends on and the snap starts from. */
    private static final float L_COCKED = (float) Math.toRadians(-200.0);
    /** xRot of the aimed pose held while firing. */
    private static final float L_AIMED = (float) Math.toRadians(-95.0);
    /** zRot reached at the end of the wind-up, swinging the arms out to the side. */
    private static final float L_SWING_OUT = -0.22f;

    /** Laser timeline speed multiplier for the enraged form. */
    public static final float LASER_SPEED_ENRAGED = 1.6f;

    /** Effective animation tick for the laser at {@code laserTicks}. */
    public static float laserTime(int laserTicks, boolean enraged, float partial) {
        // Tick 1 at partial 0 maps to time 0. The enraged timeline runs 1.6 times faster, so the
        // 70-tick laser ends at laserTicks 45 (44 × 1.6 = 70.4).
        float raw = (laserTicks - 1.0f + partial);
        return raw * (enraged ? LASER_SPEED_ENRAGED : 1.0f);
    }

    /** True once the recovery has finished. */
    public static boolean laserDone(float time) {
        return time >= L_RECOVER_END;
    }

    /** Arm xRot at laser time {@code time}. */
    public static float laserArmX(float time, boolean enraged, float wobbleClock) {
        if (time < L_WIND_UP_END) {
            // Anticipation: raise the arms eased, then whip back to the cocked pose before the snap.
            float p = time / L_WIND_UP_END;
            // The rise lasts 0.65 × 18 = 11.7 ticks. At the split both branches give L_RISEN, so
            // the hand-off has no jump.
            if (p < L_CLIMB_SHARE) return L_RISEN * easeInOutCubic(p / L_CLIMB_SHARE);
            float q = (p - L_CLIMB_SHARE) / (1f - L_CLIMB_SHARE);
            // The remaining 6.3 ticks swing past the raised pose to L_COCKED.
            return Mth.lerp(easeOutCubic(q), L_RISEN, L_COCKED);
        }
        if (time < L_SNAP_END) {
            // The shot: whip from the cocked pose forward to the aimed pose.
            float p = (time - L_WIND_UP_END) / (L_SNAP_END - L_WIND_UP_END);
            // The quintic ease-out puts most of the 4-tick whip into its first tick.
            return Mth.lerp(easeOutQuint(p), L_COCKED, L_AIMED);
        }
        if (time < L_FIRE_END) {
            // Held fire: a decaying kick right after the snap, then a fading shudder.
            float hold = time - L_SNAP_END;
            float span = L_FIRE_END - L_SNAP_END;
            float p = hold / span;
            // The kick starts 0.20 rad beyond L_AIMED and falls to about a tenth of that after 5
            // ticks (e^-2.25 ≈ 0.105).
            float emphasis = (float) Math.exp(-hold * 0.45f) * 0.20f;
            float freq = 2.6f;
            // The amplitude fades linearly to zero at L_FIRE_END, so the arm enters recovery at
            // L_AIMED.
            float amp = (enraged ? 0.09f : 0.055f) * (1f - p);
            float tremor = Mth.sin(hold * freq) * amp;
            return L_AIMED - emphasis - tremor;
        }
        // Recovery: return to rest.
        float q = (time - L_FIRE_END) / (L_RECOVER_END - L_FIRE_END);
        // Eases from L_AIMED to 0 over 14 ticks. Time past L_RECOVER_END is not clamped.
        return L_AIMED * (1f - easeInOutCubic(q));
    }

    /** Arm zRot at laser time {@code time}: swings out during the wind-up, back in on the snap. */
    public static float laserArmZ(float time, float wobbleClock) {
        if (time < L_WIND_UP_END) {
            // Swing the arms out to the sides as they rise.
            float p = easeInOutCubic(time / L_WIND_UP_END);
            return L_SWING_OUT * p;
        }
        if (time < L_SNAP_END) {
            float p = (time - L_WIND_UP_END) / (L_SNAP_END - L_WIND_UP_END);
            // Linear return to 0 across the 4-tick snap.
            return L_SWING_OUT * (1f - p);
        }
        if (time < L_FIRE_END) {
            // Fading sideways shudder while firing.
            float hold = time - L_SNAP_END;
            float span = L_FIRE_END - L_SNAP_END;
            float p = hold / span;
            // Starts at 0.055 × 0.6 = 0.033 rad and fades to 0 by L_FIRE_END.
            return Mth.cos(hold * 3.7f) * (0.055f * (1f - p)) * 0.6f;
        }
        return 0f;
    }

    // ---------------------------------------------------------------------------------------------
    // Beam -- charge, held fire with a side-to-side sweep, recovery.
    // ---------------------------------------------------------------------------------------------

    private static final float B_CHARGE_END = 30f;
    private static final float B_FIRE_END = 90f;
    private static final float B_RECOVER_END = 110f;

    /** Length of the first recovery step, dropping the arm from the held pose. */
    private static final float B_FALL_TICKS = 12f;

    /** Held xRot while the beam fires. */
    private static final float B_HOLD_X = -1.45f;
    /** xRot the arm drops to before easing back to rest. */
    private static final float B_FLOP_X = 0.175f;
    /** Y sweep extent (radians). */
    private static final float B_SWEEP = 0.45f;
    private static final float B_SWEEP_ENRAGED = 0.75f;
    private static final float B_PASSES = 1f;
    private static final float B_PASSES_ENRAGED = 2f;

    /** Charge shake amplitude. */
    private static final float B_CHARGE_SHAKE = 0.1f;
    /** Tremor on the held xRot while firing. */
    private static final float B_FIRE_TREMOR = 0.035f;

    private static final float TWO_PI = 6.2831855f;

    /** Effective animation tick for the beam at {@code beamTicks}; {@code partialTick} is added only on the client. */
    public static float beamTime(int beamTicks, boolean client, float partialTick) {
        // The server uses whole ticks with no offset. The client shifts back one tick and
        // interpolates with partialTick.
        return client ? (beamTicks - 1.0f + partialTick) : beamTicks;
    }

    /** True when the beam is not running or has finished its recovery. */
    public static boolean beamDone(int beamTicks) {
        // Zero or below means the beam is not running. Past 110 it has finished.
        return beamTicks <= 0 || beamTicks > B_RECOVER_END;
    }

    /** Arm xRot for the beam: raised during the charge, held level while firing, then lowered to rest. */
    public static float beamArmX(float beamTicks, float wobbleClock) {
        if (beamTicks <= B_CHARGE_END) {
            // Raise the arm with a growing shake.
            float t = beamTicks / B_CHARGE_END;
            // The shake amplitude grows with t² and reaches 0.1 rad at the end of the charge.
            float shake = B_CHARGE_SHAKE * t * t * Mth.sin(wobbleClock * 1.9f);
            return B_HOLD_X * easeInOutCubic(t) - shake;
        }
        if (beamTicks <= B_FIRE_END) {
            // Held level with a faint tremor.
            float tremor = B_FIRE_TREMOR * Mth.sin(wobbleClock * 0.9f);
            return B_HOLD_X - tremor;
        }
        // Exit in two steps: drop from the held pose, then ease back to rest.
        float r = beamTicks - B_FIRE_END;
        if (r <= B_FALL_TICKS) {
            float t = r / B_FALL_TICKS;
            // Squaring t makes the 12-tick drop accelerate, from the held pose down to B_FLOP_X,
            // past rest.
            return Mth.lerp(t * t, B_HOLD_X, B_FLOP_X);
        }
        // The remaining 110 - 90 - 12 = 8 ticks ease back to 0.
        float t = (r - B_FALL_TICKS) / (B_RECOVER_END - B_FIRE_END - B_FALL_TICKS);
        return Mth.lerp(easeOutCubic(t), B_FLOP_X, 0.0f);
    }

    /** Arm yRot for the beam: small charge shake, then a side-to-side sweep while firing. */
    public static float beamArmY(float beamTicks, boolean enraged, float wobbleClock) {
        if (beamTicks <= B_CHARGE_END) {
            float t = beamTicks / B_CHARGE_END;
            float shake = B_CHARGE_SHAKE * t * t * Mth.sin(wobbleClock * 1.9f);
            return shake * 0.5f;
        }
        if (beamTicks <= B_FIRE_END) {
            // Sine sweep symmetric about 0; the enraged form sweeps wider and twice.
            float prog = (beamTicks - B_CHARGE_END) / (B_FIRE_END - B_CHARGE_END);
            float sweep = enraged ? B_SWEEP_ENRAGED : B_SWEEP;
            float passes = enraged ? B_PASSES_ENRAGED : B_PASSES;
            // One pass is one full sine period over the 60 firing ticks. sin(passes × 2π) is 0 at
            // B_FIRE_END, so the arm ends centred and matches the 0 that follows.
            return sweep * Mth.sin(prog * passes * TWO_PI);
        }
        return 0f;
    }

    /** Arm zRot for the beam: follows the Y sweep in the opposite direction while firing. */
    public static float beamArmZ(float beamTicks, boolean enraged, float wobbleClock) {
        // Zero outside the firing window. Inside it, the roll runs opposite to the Y sweep.
        if (beamTicks <= B_CHARGE_END || beamTicks > B_FIRE_END) return 0f;
        float width = enraged ? B_SWEEP_ENRAGED : B_SWEEP;
        return -0.25f * beamArmY(beamTicks, enraged, wobbleClock) / width * width;
    }

    public static float easeInOutCubic(float t) {
        // Expects t in [0,1]. Both halves give 0.5 at t = 0.5, so the curve is continuous.
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3.0) / 2f;
    }

    public static float easeOutCubic(float t) {
        // Expects t in [0,1]. Values outside are not clamped.
        return 1f - (float) Math.pow(1f - t, 3.0);
    }

    /** Heavy deceleration for the laser whip. */
    public static float easeOutQuint(float t) {
        return 1f - (float) Math.pow(1f - t, 5.0);
    }
}

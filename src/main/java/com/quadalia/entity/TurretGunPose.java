package com.quadalia.entity;

/**
 * The barrel's shot pose: a fast backward kick that settles forward over a
 * few ticks. Side-effect-free helpers.
 */
public final class TurretGunPose {

    private TurretGunPose() {
    }

    public static final float RECOIL_MAX = 0.42F;
    public static final float RECOIL_SETTLE = 7F;

    /**
     * The float clock the guns animate on: on the client the previous tick
     * plus the render partial, on the server the plain tick count.
     */
    public static float clock(int ticks, boolean client, float partial) {
        // On the client, ticks - 1 + partial interpolates between the last tick and the current
        // one.
        return client ? ticks - 1F + partial : (float) ticks;
    }

    /**
     * Ticks since the shot on the current fire cycle, or -1 before the first
     * one or when {@code every <= 0}.
     */
    public static float sinceShot(float boltClock, int every) {
        if (boltClock < 1F || every <= 0) {
            return -1F;
        }
        // The first shot lands at clock 1. For example, every = 20 and clock 22.5 gives 1.5 ticks
        // since the shot.
        return (boltClock - 1F) % every;
    }

    public static float recoil(float sinceShot) {
        if (sinceShot < 0F) {
            return 0F;
        }
        if (sinceShot < 1F) {
            // The kick ramps from 0 to RECOIL_MAX within the first tick.
            return RECOIL_MAX * sinceShot;
        }
        float t = (sinceShot - 1F) / RECOIL_SETTLE;
        if (t >= 1F) {
            return 0F;
        }
        // It settles over RECOIL_SETTLE ticks. For example, sinceShot 4.5 gives t = 0.5, ease
        // 0.875, and recoil 0.42 × 0.125 = 0.0525.
        return RECOIL_MAX * (1F - easeOutCubic(t));
    }

    public static float easeOutCubic(float t) {
        return 1F - (float) Math.pow(1F - t, 3.0);
    }

    /** Cubic ease-in-out: slow start, fast middle, slow end. */
    public static float easeInOutCubic(float t) {
        return t < 0.5F
                ? 4F * t * t * t
                : 1F - (float) Math.pow(-2F * t + 2F, 3.0) / 2F;
    }
}

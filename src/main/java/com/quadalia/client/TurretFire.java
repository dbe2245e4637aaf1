package com.quadalia.client;

import com.quadalia.entity.TurretEntity;
import com.quadalia.entity.TurretGunPose;

import net.minecraft.util.Mth;

/**
 * Stance animation for the attack windows — the energy-build spin-up, the fired
 * bolt beats, and the beam charge, fire and wind-down — all driven off the
 * synced countdowns and the per-attack durations forwarded by
 * {@link TurretEntity}.
 *
 * <p>Each bolt beat is a quick kick followed by an eased recovery. Energy builds
 * UP across the spin-up and the beam charge, settling into a braced crouch
 * (see {@link #SPIN_SET}), with a tremor that grows with the energy.
 */
public final class TurretFire {
    // Spin-up: build energy through the wind, crouched and vibrating with it.
    private static final float SPIN_DRAW = 4.2f;     // how far the head draws back
    private static final float SPIN_SHAKE = 0.85f;   // peak tremor
    private static final float SPIN_ROLL = 0.010f;
    private static final float SPIN_FREQ_LOW = 0.55f;
    private static final float SPIN_FREQ_HIGH = 1.9f;
    private static final float SPIN_SET = 1.6f;
    private static final float SPIN_BRACE = 0.075f;

    // Bolt: each shot recoils the head back, rocks and shoves the torso, and
    // the stance stays braced between shots with a light buzz.
    private static final float BOLT_SLIDE = 2.8f;
    private static final float BOLT_KICK = 0.016f;
    private static final float BOLT_ROCK = 0.011f;
    private static final float BOLT_SHOVE = 0.8f;
    private static final float BOLT_SQUAT = 0.7f;
    private static final float BOLT_FLEX = 0.045f;
    private static final float BOLT_BUZZ = 0.25f;
    private static final float BOLT_BUZZ_SPEED = 1.6f;
    private static final float BOLT_HOLD = 2.2f;     // head held back between shots
    private static final float BOLT_SET = 1.1f;
    private static final float BOLT_BRACE = 0.075f;
    private static final float BOLT_SWING_LOAD = 0.060f; // how much yaw-swing widens the recoil

    // Beam: a charge — slow draw, rising vibration, deepening brace — then a
    // hard punch on firing, a held brace while it burns, and a ringing wind-down.
    private static final float BEAM_DRAW = 7.0f;
    private static final float BEAM_SLAM = 3.2f;
    private static final float BEAM_HELD = 1.2f;
    private static final float BEAM_CHARGE_SHAKE = 1.10f;
    private static final float BEAM_FIRE_SHAKE = 0.5f;
    private static final float BEAM_FIRE_SHAKE_SPEED = 2.6f;
    private static final float BEAM_ROLL = 0.012f;
    private static final float BEAM_ROLL_SPEED = 3.1f;
    private static final float BEAM_LOAD_TIP = 0.016f;
    private static final float BEAM_PUSH_TIP = 0.016f;
    private static final float BEAM_PUSH = 2.4f;
    private static final float BEAM_SET = 1.4f;
    private static final float BEAM_BRACE = 0.110f;
    private static final float BEAM_SPREAD = 0.075f;

    private TurretFire() {}

    /**
     * Pose the active attack window(s) onto {@code model}; a no-op when none
     * is running. Windows that overlap stack additively. Guarded by the caller
     * for a valid model/entity.
     */
    public static void pose(TurretModel<?> model, TurretEntity turret, float ageInTicks) {
        float partial = ageInTicks - turret.tickCount;
        boolean enraged = turret.isEnraged();

        int spin = turret.getSpinupTicks();
        if (spin > 0) {
            // Every window maps its count c to a time of c - 1 + partial, floored at 0.
            spinup(model, Math.max(0f, (spin - 1f) + partial), enraged, turret.spinupTotal());
        }
        int bolt = turret.getBoltTicks();
        if (bolt > 0) {
            bolts(model, turret, Math.max(0f, (bolt - 1f) + partial), enraged,
                    turret.boltEvery());
        }
        int beam = turret.getBeamTicks();
        if (beam > 0) {
            // The charge runs until beamChargeEnd, the beam then fires for 50
            // ticks, and the rest of the window winds down.
            float charge = turret.beamChargeEnd();
            // The second bound is the last tick of the burn, 50 ticks after the charge ends.
            beam(model, Math.max(0f, (beam - 1f) + partial), enraged,
                    charge, charge + TurretEntity.BEAM_FIRE_TICKS, turret.beamTotal());
        }
    }

    private static void spinup(TurretModel<?> m, float t, boolean enr, float total) {
        float win = Mth.clamp(t / total, 0f, 1f);
        float wind = enr ? 1.35f : 1f;  // rage winds harder
        // Chirp the vibration up with the energy (ease-in: low then climbing).
        float phase = SPIN_FREQ_LOW * t + (SPIN_FREQ_HIGH - SPIN_FREQ_LOW) * t * t / (2f * total);
        // Quadratic in the window: halfway through, energy is 0.25 (or about 0.34 when enraged).
        float energy = win * win * wind;

        TurretFire.slide(m, SPIN_DRAW * easeOut(win));
        m.head.zRot += Mth.sin(phase) * SPIN_ROLL * energy;
        m.turret.y += Mth.cos(phase * 0.5f) * SPIN_SHAKE * energy + SPIN_SET * win;
        float brace = SPIN_BRACE * win * wind;
        m.leftLeg.xRot += brace;
        m.rightLeg.xRot += brace;
    }

    private static void bolts(TurretModel<?> m, TurretEntity turret, float t, boolean enr,
            int every) {
        // Each shot is a sharp kick that eases back out before the next one;
        // rage scales the force. The constant hold keeps the body braced all
        // interval instead of settling back to idle between shots.
        float beat = TurretGunPose.sinceShot(t, every);
        // A negative beat gives no pulse. Otherwise the beat is measured as a fraction of the shot
        // interval.
        float pulse = beat < 0f ? 0f : TurretFire.hit(beat / every);
        float wind = enr ? 1.3f : 1f;
        // Traversal loads the recoil: the faster the yaw swing, the harder the
        // kick.
        float load = 1f + Math.min(1f, Math.abs(TurretAim.slew(turret)) * BOLT_SWING_LOAD);
        float i = pulse * wind * load;

        // BOLT_HOLD applies even at zero pulse, so the head stays drawn back between shots.
        TurretFire.slide(m, BOLT_SLIDE * i + BOLT_HOLD);
        m.head.xRot -= BOLT_KICK * i;
        m.turret.xRot -= BOLT_ROCK * i;
        m.turret.z += BOLT_SHOVE * i;                     // recoil shove
        m.turret.y += BOLT_SET + BOLT_SQUAT * i + Mth.sin(t * BOLT_BUZZ_SPEED) * BOLT_BUZZ * wind;
        float brace = BOLT_BRACE + BOLT_FLEX * i;
        m.leftLeg.xRot += brace;
        m.rightLeg.xRot += brace;
    }

    private static void beam(TurretModel<?> m, float t, boolean enr,
            float charge, float burnEnd, float total) {
        float wind = enr ? 1.3f : 1f;
        // Times from charge up to charge + 1 still count as charging, with q held at 1.
        float fireStart = charge + 1f;       // first firing tick
        float windDownStart = burnEnd + 1f;     // first wind-down tick
        if (t < fireStart) {
            // CHARGE: a slow draw, deepening brace and rising vibration.
            float q = Mth.clamp(t / charge, 0f, 1f);
            // Same chirp as the spin-up, spread over the charge length.
            float phase = SPIN_FREQ_LOW * t + (SPIN_FREQ_HIGH - SPIN_FREQ_LOW) * t * t / (2f * charge);
            TurretFire.slide(m, BEAM_DRAW * easeOut(q));
            m.head.zRot += Mth.sin(phase) * SPIN_ROLL * q * q * wind;
            m.turret.y += Mth.cos(phase * 0.5f) * BEAM_CHARGE_SHAKE * q * q * wind + BEAM_SET * q;
            m.turret.xRot += BEAM_LOAD_TIP * q;            // tip onto the beam
            float brace = BEAM_BRACE * q * wind;
            m.leftLeg.xRot += brace;
            m.rightLeg.xRot += brace;
            m.leftLeg.zRot += BEAM_SPREAD * q;
            m.rightLeg.zRot -= BEAM_SPREAD * q;
        } else if (t < windDownStart) {
            // FIRE: the head punches from the drawn position forward, then
            // settles to a held offset while the beam burns.
            float since = t - fireStart;
            // The punch completes over 2 ticks; the settle to the held offset runs from 2 to 8
            // ticks after firing.
            float punch = easeOut(Mth.clamp(since / 2f, 0f, 1f));
            float settle = easeInOut(Mth.clamp((since - 2f) / 6f, 0f, 1f));
            // The slide goes from +7 (drawn) to -3.2 (punched), then to 1.2 (held).
            TurretFire.slide(m, Mth.lerp(settle, Mth.lerp(punch, BEAM_DRAW, -BEAM_SLAM), BEAM_HELD));
            m.head.zRot += Mth.sin(t * BEAM_ROLL_SPEED) * BEAM_ROLL * wind;
            m.turret.y += BEAM_SET + Mth.sin(t * BEAM_FIRE_SHAKE_SPEED) * BEAM_FIRE_SHAKE * wind;
            m.turret.z += BEAM_PUSH * punch;
            m.turret.xRot += Mth.lerp(punch, BEAM_LOAD_TIP, -BEAM_PUSH_TIP);
            float brace = BEAM_BRACE * wind;
            m.leftLeg.xRot += brace;
            m.rightLeg.xRot += brace;
            m.leftLeg.zRot += BEAM_SPREAD;
            m.rightLeg.zRot -= BEAM_SPREAD;
        } else {
            // WIND-DOWN on a decaying cosine to rest as the attack window closes.
            float rem = Mth.clamp((t - windDownStart) / (total - burnEnd), 0f, 1f);
            float e = (1f - rem) * Mth.cos(rem * (float) Math.PI * 2.5f);
            float wob = Mth.sin(t * BEAM_FIRE_SHAKE_SPEED) * BEAM_FIRE_SHAKE * wind * (1f - rem);
            TurretFire.slide(m, BEAM_HELD * e);
            m.turret.y += BEAM_SET * e + wob;
            m.turret.z += BEAM_PUSH * e;
            m.turret.xRot -= BEAM_PUSH_TIP * e;
            m.leftLeg.xRot += BEAM_BRACE * e;
            m.rightLeg.xRot += BEAM_BRACE * e;
            m.leftLeg.zRot += BEAM_SPREAD * e;
            m.rightLeg.zRot -= BEAM_SPREAD * e;
        }
    }

    /**
     * Slide the head back (+) or forward (-) along the barrel, following its
     * current pitch and yaw.
     */
    static void slide(TurretModel<?> m, float blocks) {
        // The current head rotation is read here, so this must be called after the head's xRot and
        // yRot are final for the frame. With both rotations at 0, the whole distance goes to +z.
        float hx = m.head.xRot;
        float hy = m.head.yRot;
        float ch = Mth.cos(hx);
        m.head.x += blocks * ch * Mth.sin(hy);
        m.head.y -= blocks * Mth.sin(hx);
        m.head.z += blocks * ch * Mth.cos(hy);
    }

    private static float hit(float u) {
        // A linear rise to 1 over the first 12% of the interval, then an eased fall to 0 at u = 1.
        // For example, u = 0.06 gives 0.5.
        if (u < 0.12f) return u / 0.12f;
        return 1f - easeOut((u - 0.12f) / 0.88f);
    }

    private static float easeOut(float t) {
        return 1f - (float) Math.pow(1f - t, 3.0);
    }

    private static float easeInOut(float t) {
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }
}

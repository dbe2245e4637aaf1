package com.quadalia.client;

import com.quadalia.entity.TurretEntity;

import net.minecraft.util.Mth;

/**
 * Locomotion: the legs swing opposite each other with the limb swing, and the body bobs, rolls and
 * leans forward, all scaled by how fast the turret is moving.
 */
public final class TurretWalk {

    /** Phase advance per unit of limb swing. */
    private static final float STRIDE = 0.42f;
    /** Leg swing amplitude in radians. */
    private static final float LEG_SWING = 0.34f;
    /** Vertical body bob amplitude. */
    private static final float BOB = 0.9f;
    /** Side-to-side body roll in radians. */
    private static final float ROLL = 0.055f;
    /** Forward lean in radians. */
    private static final float LEAN = 0.09f;
    /** Multiplier on the limb swing amount; full stride weight is reached at 1 / SETTLE. */
    private static final float SETTLE = 5.0f;

    private TurretWalk() {
    }

    /** Legs swing opposite each other, scaled by speed; the bob carries the body. */
    public static void pose(TurretModel<?> model, TurretEntity turret, float limbSwing, float limbSwingAmount,
                            float ageInTicks) {
        // The gait yields to the deploy/stow animation while either is running.
        if (turret.getDeployTicks() > 0 || turret.getStowTicks() > 0) {
            return;
        }
        // Clamping keeps the weight and every amplitude within their stated maxima.
        float move = Mth.clamp(limbSwingAmount, 0f, 1f);
        if (move <= 0f) {
            return;
        }
        // Stride ramps in with speed, so a fresh step starts small instead of snapping to full swing.
        float weight = Mth.clamp(move * SETTLE, 0f, 1f);
        float phase = limbSwing * STRIDE;
        float left = Mth.cos(phase) * LEG_SWING * weight;
        // Assigned rather than added, with the right leg mirrored, so the legs always swing in
        // opposition about the rest pitch.
        model.leftLeg.xRot = TurretModel.LEG_REST_PITCH + left;
        model.rightLeg.xRot = TurretModel.LEG_REST_PITCH - left;
        // Twice the stride frequency gives one bob per footfall. A full stride takes about 15
        // units of limb swing (2π / 0.42).
        model.turret.y += Mth.cos(phase * 2f) * BOB * weight;
        model.turret.zRot += Mth.sin(phase) * ROLL * weight;
        // A constant lean while moving, scaled only by weight.
        model.turret.xRot += LEAN * weight;
    }
}

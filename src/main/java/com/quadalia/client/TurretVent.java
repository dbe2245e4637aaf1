package com.quadalia.client;

import com.quadalia.entity.TurretEntity;

import net.minecraft.util.Mth;

/**
 * The overheat vent: the head drops forward and cants, the body slumps with a slow heave and a
 * decaying trip at the start, and the legs splay. The whole pose eases in, holds, and eases out.
 */
public final class TurretVent {

    /** Length of the full vent in ticks. */
    private static final float OVERHEAT_TOTAL = 76.0f;
    private static final float VENT_DROP = 0.55f;
    private static final float VENT_CANT = 0.20f;
    /** Head yaw during the vent, in degrees. */
    private static final float VENT_LOLL = 9.0f;
    private static final float VENT_SLUMP = 3.4f;
    private static final float VENT_SPREAD = 0.13f;
    private static final float VENT_BUCKLE = 0.10f;
    private static final float VENT_HEAVE = 2.2f;
    private static final float VENT_HEAVE_SPEED = 0.4f;
    private static final float VENT_HEAVE_TIP = 0.045f;
    /** The initial trip: a fast vertical shake that decays as the vent proceeds. */
    private static final float VENT_TRIP = 1.5f;
    private static final float VENT_TRIP_SPEED = 2.2f;

    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    private TurretVent() {
    }

    /** Layers the vent onto the head, body and leg pose. */
    public static void pose(TurretModel<?> model, TurretEntity turret, float ageInTicks) {
        int vent = turret.getOverheatTicks();
        if (vent <= 0) {
            return;
        }
        float partial = ageInTicks - turret.tickCount;
        // Counts the first vent tick as 0, with partial giving smooth motion between ticks.
        float t = Math.max(0f, vent - 1f + partial);
        float p = Mth.clamp(t / OVERHEAT_TOTAL, 0f, 1f);
        // Ease in over the first 16% of the vent, ease out over the last 20%.
        float down = easeOut(Mth.clamp(p / 0.16f, 0f, 1f));
        // Over 76 ticks, the ease-in takes about 12 ticks and the ease-out starts at about 61.
        float up = easeInOut(Mth.clamp((p - 0.8f) / 0.2f, 0f, 1f));
        float w = down * (1f - up);

        float heave = Mth.sin(t * VENT_HEAVE_SPEED);
        // Head pitch target is the rest pitch plus VENT_DROP.
        model.head.xRot = Mth.lerp(w, model.head.xRot, 0.6111f + VENT_HEAVE_TIP * heave);
        model.head.yRot += VENT_LOLL * DEG_TO_RAD * w;
        model.head.zRot += VENT_CANT * w;
        model.turret.y += (VENT_SLUMP + VENT_HEAVE * heave) * w;
        model.turret.xRot += VENT_HEAVE_TIP * heave * w;
        // The trip is not scaled by w. Its decay alone shrinks it: exp(-14·0.16) ≈ 0.11 by the end
        // of the ease-in.
        model.turret.y += Mth.sin(t * VENT_TRIP_SPEED) * VENT_TRIP * (float) Math.exp(-p * 14f);

        // Opposite signs splay the legs outward symmetrically.
        model.leftLeg.zRot += VENT_SPREAD * w;
        model.rightLeg.zRot -= VENT_SPREAD * w;
        model.leftLeg.xRot -= VENT_BUCKLE * w;
        model.rightLeg.xRot -= VENT_BUCKLE * w;
    }

    private static float easeOut(float t) {
        // Cubic. It maps 0.5 to 0.875, so most of the drop happens early.
        return 1f - (float) Math.pow(1f - t, 3.0);
    }

    private static float easeInOut(float t) {
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3.0) / 2f;
    }
}

package com.quadalia.client;

import com.quadalia.entity.TurretEntity;

import net.minecraft.util.Mth;

/**
 * The turret's deploy animation — the mount UNFOLDING from its portable form.
 *
 * <p>While {@code TurretEntity.getDeployTicks()} is running, the legs start
 * folded and take weight with a small rebound, the core rises from a sunk
 * position with a decaying shudder, and the head lifts out of its stowed tilt
 * and sweeps side to side before settling. Past the deploy window this is a
 * no-op.
 */
public final class TurretDeploy {
    private static final float DEPLOY_TOTAL = 44f;

    // Legs: forward rake while folded.
    private static final float DEPLOY_TUCK = 0.62f;
    // Legs: inward roll while folded.
    private static final float DEPLOY_FOLD = 0.22f;
    // Core: sunk offset at the start of the rise.
    private static final float DEPLOY_SINK = 5.5f;
    // Head: stowed tilt added to the rest pitch.
    private static final float DEPLOY_STOW = 0.95f;
    // Head: the sweep and the core shudder.
    private static final float DEPLOY_SWEEP = 22f;
    private static final float DEPLOY_SHUDDER = 0.9f;
    private static final float DEG_TO_RAD = ((float) Math.PI) / 180.0f;

    private TurretDeploy() {}

    /**
     * Pose the rise + plant onto {@code model}; a no-op once the deploy has
     * finished. Guarded by the caller for a valid model/entity.
     */
    public static void pose(TurretModel<?> model, TurretEntity turret, float ageInTicks) {
        int d = turret.getDeployTicks();
        if (d <= 0) {
            return;
        }
        float partial = ageInTicks - turret.tickCount;
        // A count of d at partial 0 maps to d - 1 ticks. The 0 floor keeps p from going negative.
        float ticks = Math.max(0f, d - 1f + partial);
        // Deploy progress normalised to 0..1.
        float p = Mth.clamp(ticks / DEPLOY_TOTAL, 0f, 1f);

        // Legs unfold over the first half, then ring out a small decaying
        // rebound in the later part of the window.
        float plant = easeOut(Mth.clamp(p / 0.5f, 0f, 1f));
        // Ramps from 0 at p = 0.42 to 1 at p = 1, so the rebound is zero at both ends and peaks at
        // 0.2 of the tuck.
        float after = Mth.clamp((p - 0.42f) / 0.58f, 0f, 1f);
        float flail = Mth.sin(after * (float) Math.PI * 1.6f) * (1f - after) * 0.2f;
        float tuck = 1f - plant;
        // Because flail is subtracted, the rebound can push the legs past their planted rake.
        float set = DEPLOY_TUCK * tuck - DEPLOY_TUCK * flail;
        model.leftLeg.xRot += set;
        model.rightLeg.xRot += set;
        model.leftLeg.zRot -= DEPLOY_FOLD * tuck;
        model.rightLeg.zRot += DEPLOY_FOLD * tuck;

        // The core rises out of its sunk position, with a shudder whose
        // envelope is zero at both ends of the window.
        float rise = easeOut(Mth.clamp(p / 0.62f, 0f, 1f));
        model.turret.y += DEPLOY_SINK * (1f - rise);
        float shudder = Mth.sin(p * (float) Math.PI) * (1f - p) * DEPLOY_SHUDDER;
        // p times the window length is the tick count, so the shudder oscillates at 1.7 rad per
        // tick.
        model.turret.y += Mth.sin(p * DEPLOY_TOTAL * 1.7f) * shudder;

        // The head blends from its stowed tilt back to the aimed pose, then
        // sweeps side to side as it settles.
        float uncurl = 1f - easeInOut(Mth.clamp((p - 0.30f) / 0.50f, 0f, 1f));
        // The head pose already on the model is used as the aimed end. This must therefore run
        // after the aim pose has written the head, and it replaces that pose rather than adding to
        // it.
        model.head.xRot = Mth.lerp(uncurl, model.head.xRot, TurretModel.HEAD_REST_PITCH + DEPLOY_STOW);
        model.head.yRot = Mth.lerp(uncurl, model.head.yRot, 0f);
        float sweep = Mth.clamp((p - 0.55f) / 0.45f, 0f, 1f);
        model.head.yRot += Mth.sin(sweep * (float) Math.PI * 2f)
                * (1f - sweep) * DEPLOY_SWEEP * DEG_TO_RAD;
    }

    private static float easeOut(float t) {
        // Cubic ease-out: 0 to 0, 1 to 1, and 0.5 to 0.875.
        return 1.0f - (float) Math.pow(1.0f - t, 3.0);
    }

    private static float easeInOut(float t) {
        return t < 0.5f
                ? 4.0f * t * t * t
                : 1.0f - (float) Math.pow(-2.0f * t + 2.0f, 3.0) / 2.0f;
    }
}

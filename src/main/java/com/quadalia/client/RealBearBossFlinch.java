package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * The reaction to a hit: the right arm snaps in across the body while the torso twists off
 * line, eased in fast and out slow over the flinch timer, so the pose settles before the limbs
 * return to their gait.
 */
public final class RealBearBossFlinch {
    private static final float TOTAL = 11.0F;
    private static final float SHOVE = 3.0F;

    private static final float ARM_LIFT = 0.98F;
    private static final float ARM_ACROSS = 0.58F;
    private static final float ARM_OUT = 0.26F;
    private static final float TWIST = 0.15F;
    private static final float SINK = 0.7F;

    private RealBearBossFlinch() {}

    /**
     * Adds a flinch only when no other move owns the limbs.
     */
    public static void pose(RealBearBossModel<?> model, RealBearBossEntity boss, float ageInTicks) {
        int flinch = boss.getFlinchTicks();
        if (flinch <= 0) {
            return;
        }
        // Lasers, beams, hooks, jumps and brawl moves own these channels; the flinch yields to them.
        if (boss.getLaserTicks() > 0
                || boss.getBeamTicks() > 0
                || boss.getHookTicks() > 0
                || boss.getJumpTicks() > 0
                || boss.getBrawlMove() != RealBearBossEntity.BRAWL_NONE) {
            return;
        }
        float partial = ageInTicks - Mth.floor(ageInTicks);
        // Shove in over the first ticks, ease back over the rest; the arm blends toward its
        // target, the body channels add onto the current pose.
        float t = Mth.clamp(TOTAL - flinch - 1.0F + partial, 0.0F, TOTAL);
        // The quintic ease-out reaches the full shove by tick 3.
        float out = easeOutQuint(Mth.clamp(t / SHOVE, 0.0F, 1.0F));
        float back = easeInOut(Mth.clamp((t - SHOVE) / (TOTAL - SHOVE), 0.0F, 1.0F));
        // 0 at the start and 1 at t = 3, then easing back over the remaining 8 ticks.
        float shove = out * (1.0F - back);
        model.rightArm.xRot = Mth.lerp(shove, model.rightArm.xRot, -ARM_LIFT);
        model.rightArm.yRot = Mth.lerp(shove, model.rightArm.yRot, ARM_ACROSS);
        model.rightArm.zRot = Mth.lerp(shove, model.rightArm.zRot, -ARM_OUT);
        model.torso.yRot += TWIST * shove;
        // The whole body turns 40% of the torso twist.
        model.bear.yRot += 0.4F * TWIST * shove;
        // The head counter-turns so the facing barely moves.
        model.head.yRot += -0.6F * TWIST * shove;
        model.bear.y += SINK * shove;
    }

    private static float easeOutQuint(float t) {
        return 1.0F - (float) Math.pow(1.0F - t, 5.0);
    }

    private static float easeInOut(float t) {
        return t < 0.5F ? 4.0F * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0) / 2.0F;
    }

}

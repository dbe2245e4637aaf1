package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * The boss takes a hit: it is knocked back sharply — body pitched back,
 * head and arms snapping up, the rear legs bracing and skidding — then it
 * settles with a shudder and recovers.
 */
public final class RealBearBossStagger {

    private static final float TOTAL      = 13.0F;   // ticks
    private static final float IMPACT     = 3.5F;    // onset ease time, ticks
    private static final float BODY_BACK  = 0.23F;   // rad: knocked back
    private static final float TORSO_BACK = 0.30F;
    private static final float HEAD_BACK  = 0.62F;   // head snaps back further
    private static final float ARM_UP     = 1.15F;   // arms kicked up
    private static final float ARM_OUT    = 0.68F;   // recoil splay
    private static final float TILT       = 0.05F;
    private static final float LIFT       = 1.1F;    // knocked upright/back
    private static final float SINK       = 1.6F;    // sinks low while settling
    private static final float ROCK       = 0.09F;   // the shudder
    private static final float LEG_BRACE  = 0.42F;   // weight across the rear legs
    private static final float LEG_SKID   = -0.24F;

    private RealBearBossStagger() {}

    public static void pose(RealBearBossModel<?> model, RealBearBossEntity bear, float ageInTicks) {
        int ticks = bear.getStaggerTicks();
        if (ticks <= 0) return;

        // The fractional part of ageInTicks stands in for the partial tick.
        float partial = ageInTicks - Mth.floor(ageInTicks);
        // The stagger ticks count down, and t counts up from 0. With ticks 10 and partial 0.5, t is
        // 2.5. With ticks 1, t reaches at most 12, short of TOTAL.
        float t = Mth.clamp(TOTAL - ticks - 1F + partial, 0F, TOTAL);
        // The knock-back reaches full strength 3.5 ticks into the stagger.
        float shock = easeOutQuint(Mth.clamp(t / IMPACT, 0F, 1F));
        float recover = easeInOut(Mth.clamp((t - IMPACT) / (TOTAL - IMPACT), 0F, 1F));

        // The held pose peaks at impact and falls back to 0 once recovery completes.
        float holds = shock * (1F - recover);
        // Because sin(π·recover) is 0 at both ends, the shudder and the sink start and finish at
        // rest.
        float rock = Mth.sin(Mth.PI * recover) * ROCK;

        model.bear.xRot = -BODY_BACK * holds + rock;
        model.bear.zRot = TILT * holds;
        // The base height is 24. Model y grows downward, so subtracting raises the body and adding
        // sinks it.
        model.bear.y = 24.0F - LIFT * holds + SINK * Mth.sin(Mth.PI * recover);

        model.torso.xRot = -TORSO_BACK * holds + rock * 0.5F;
        model.head.xRot = -HEAD_BACK * holds + rock;
        model.leftArm.xRot = -ARM_UP * holds;
        model.rightArm.xRot = -ARM_UP * holds;
        model.leftArm.zRot = ARM_OUT * holds;
        model.rightArm.zRot = -ARM_OUT * holds;

        // One rear leg braces back, the other skids; the claws follow their legs.
        float skid = shock * (1F - recover * recover);
        float rearBack = LEG_BRACE * skid;
        float rearSkid = LEG_SKID * skid;
        model.rightBackLeg.xRot = rearBack;
        model.leftBackLeg.xRot = rearSkid;
        RealBearBossClaws.carry(model.rightBackClaws, rearBack, rearBack * 0.3F);
        RealBearBossClaws.carry(model.leftBackClaws, rearSkid, rearSkid * 0.3F);
    }

    private static float easeOutQuint(float t) {
        return 1F - (float) Math.pow(1F - t, 5D);
    }

    private static float easeInOut(float t) {
        return t < 0.5F ? 4F * t * t * t : 1F - (float) Math.pow(-2F * t + 2F, 3D) / 2F;
    }
}

package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * The boss bear's challenge roar: it rears up tall, arms flung wide and
 * up, head thrown back, shaking as it roars — then it drops back down
 * and is itself again.
 */
public final class RealBearBossTaunt {

    private static final float TOTAL      = 34F;     // ticks
    private static final float REAR_END   = 11F;     // fully risen by this tick
    private static final float ROAR_END   = 25F;     // recovery from here
    private static final float ROAR_FADE  = 3F;      // roar shake ramps up after the rise
    private static final float RISE       = 3.4F;    // body lift
    private static final float BODY_BACK  = 0.20F;   // leaned back
    private static final float TORSO_BACK = 0.32F;
    private static final float HEAD_UP    = 0.78F;
    private static final float ARM_UP     = 1.45F;   // arms way up
    private static final float ARM_WIDE   = 1.05F;
    private static final float LEG_SET    = -0.13F;  // braced on the rear legs

    // The roar's shake amplitudes.
    private static final float ROAR_HEAD  = 0.055F;
    private static final float ROAR_BODY  = 0.030F;
    private static final float ROAR_ARMS  = 0.060F;
    private static final float ROAR_SWEEP = 0.11F;

    private RealBearBossTaunt() {}

    public static void pose(RealBearBossModel<?> model, RealBearBossEntity bear, float ageInTicks) {
        int ticks = bear.getTauntTicks();
        if (ticks <= 0) return;

        float partial = ageInTicks - Mth.floor(ageInTicks);
        // The taunt ticks count down from 34, which maps to t = 0, and t counts up.
        float t = Mth.clamp(TOTAL - ticks - 1F + partial, 0F, TOTAL);
        float rear = easeOutQuint(Mth.clamp(t / REAR_END, 0F, 1F));
        float down = easeInOut(Mth.clamp((t - ROAR_END) / (TOTAL - ROAR_END), 0F, 1F));
        // The pose rises over ticks 0 to 11, holds, then drops back over ticks 25 to 34.
        float pose = rear * (1F - down);
        // The shake is silent during the rise and reaches the full pose 3 ticks later, at t 14. At
        // t 12.5 it runs at half the pose.
        float vitality = pose * Mth.clamp((t - REAR_END) / ROAR_FADE, 0F, 1F);

        // Model y grows downward, so at full pose the body rises by 3.4.
        model.bear.y = 24F - RISE * pose;
        model.bear.xRot = -BODY_BACK * pose;
        // the whole body rocks with the roar
        model.bear.zRot = Mth.sin(t * 1.7F) * ROAR_BODY * vitality;

        // The torso and head share the 2.4 frequency, so they shake in step.
        model.torso.xRot = -TORSO_BACK * pose + Mth.sin(t * 2.4F) * ROAR_BODY * vitality;
        model.head.xRot = -HEAD_UP * pose + Mth.sin(t * 2.4F) * ROAR_HEAD * vitality;
        model.head.yRot = Mth.sin(t * 1.1F) * ROAR_SWEEP * vitality;

        // Arms raised and flung wide, trembling with the roar.
        model.leftArm.xRot = -ARM_UP * pose;
        model.rightArm.xRot = -ARM_UP * pose;
        float arms = Mth.sin(t * 2.1F) * ROAR_ARMS * vitality;
        model.leftArm.zRot = ARM_WIDE * pose + arms;
        // The signs are mirrored, so the tremble opens and closes both arms together.
        model.rightArm.zRot = -ARM_WIDE * pose - arms;

        float leg = LEG_SET * pose;
        model.leftBackLeg.xRot = leg;
        model.rightBackLeg.xRot = leg;
        RealBearBossClaws.carry(model.leftBackClaws, leg, 0F);
        RealBearBossClaws.carry(model.rightBackClaws, leg, 0F);
    }

    private static float easeOutQuint(float t) {
        return 1F - (float) Math.pow(1F - t, 5D);
    }

    private static float easeInOut(float t) {
        return t < 0.5F ? 4F * t * t * t : 1F - (float) Math.pow(-2F * t + 2F, 3D) / 2F;
    }
}

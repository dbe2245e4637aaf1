package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * The Real Bear's death: she drops to her knees, tries to push back up, fails and slumps.
 * Each channel walks through four beats (kneel, push, fail, rest) over the death timer.
 */
public final class RealBearBossDeath {
    private static final float TOTAL = 60.0F;
    private static final float KNEEL_END = 16.0F;
    private static final float PUSH_END = 34.0F;
    private static final float FAIL_END = 44.0F;

    // Body drop, pitch, torso and head per beat.
    private static final float KNEEL_SINK = 8.5F;
    private static final float PUSH_SINK = 3.5F;
    private static final float FAIL_SINK = 14.0F;
    private static final float REST_SINK = 16.0F;
    private static final float KNEEL_TORSO = 0.55F;
    private static final float PUSH_TORSO = 0.18F;
    private static final float FAIL_TORSO = 1.00F;
    private static final float REST_TORSO = 1.10F;
    private static final float KNEEL_HEAD = 0.45F;
    private static final float PUSH_HEAD = -0.32F;
    private static final float FAIL_HEAD = 0.80F;
    private static final float REST_HEAD = 0.62F;
    private static final float KNEEL_PITCH = 0.10F;
    private static final float PUSH_PITCH = 0.02F;
    private static final float FAIL_PITCH = 0.22F;
    private static final float REST_PITCH = 0.26F;
    // The kneeling rear leg.
    private static final float KNEEL_KNEE = 0.95F;
    private static final float PUSH_KNEE = 0.68F;
    private static final float FAIL_KNEE = 1.20F;
    private static final float REST_KNEE = 1.28F;
    // The planted rear leg.
    private static final float KNEEL_PLANT = -0.60F;
    private static final float PUSH_PLANT = -0.78F;
    private static final float FAIL_PLANT = -0.32F;
    private static final float REST_PLANT = -0.14F;
    // The propping arm (leftArm).
    private static final float KNEEL_PROP = -0.42F;
    private static final float PUSH_PROP = -0.16F;
    private static final float FAIL_PROP = -1.00F;
    private static final float REST_PROP = -0.88F;
    // The driving arm (rightArm).
    private static final float KNEEL_DRIVE = 0.28F;
    private static final float PUSH_DRIVE = 0.58F;
    private static final float FAIL_DRIVE = -0.52F;
    private static final float REST_DRIVE = -0.40F;

    // The arms part: mirrored roll, left negative and right positive.
    private static final float FAIL_SPLAY = 0.52F;
    private static final float REST_SPLAY = 0.44F;

    // Shudder while straining: body roll and arm shake off one phase.
    private static final float STRAIN_ROLL = 0.045F;
    private static final float STRAIN_ARM = 0.07F;

    private RealBearBossDeath() {}

    /**
     * While dying, this sets most body, torso, head, rear-leg and arm channels outright. Values
     * left on those channels by earlier passes are discarded.
     */
    public static void pose(RealBearBossModel<?> model, RealBearBossEntity boss, float ageInTicks) {
        int death = boss.deathTime;
        // A deathTime of 0 or less means she is not dying, and the pose is left alone.
        if (death <= 0) {
            return;
        }
        float partial = ageInTicks - Mth.floor(ageInTicks);
        // Clamped to 60, so after the timer runs out the slumped rest pose is held.
        float t = Mth.clamp(death - 1.0F + partial, 0.0F, TOTAL);

        // The beats run kneel 0–16, push 16–34, fail 34–44 and still 44–60 ticks. The fail beat
        // eases in, so the collapse gathers speed.
        float kneel = easeOut(ramp(t, 0, KNEEL_END));
        float push = easeInOut(ramp(t, KNEEL_END, PUSH_END));
        float fail = easeIn(ramp(t, PUSH_END, FAIL_END));
        float still = easeOut(ramp(t, FAIL_END, TOTAL));

        // Set outright from a base of 24. At t = 25, kneel is 1 and push is 0.5, which puts 8.5
        // halfway to 3.5 = 6.0, so y = 30.
        model.bear.y = 24.0F + beat(kneel, push, fail, still,
                KNEEL_SINK, PUSH_SINK, FAIL_SINK, REST_SINK);
        model.bear.xRot = beat(kneel, push, fail, still,
                KNEEL_PITCH, PUSH_PITCH, FAIL_PITCH, REST_PITCH);
        model.torso.xRot = beat(kneel, push, fail, still,
                KNEEL_TORSO, PUSH_TORSO, FAIL_TORSO, REST_TORSO);
        model.head.xRot = beat(kneel, push, fail, still,
                KNEEL_HEAD, PUSH_HEAD, FAIL_HEAD, REST_HEAD);
        // Yaw is zeroed so no turn from earlier passes survives into the death.
        model.head.yRot = 0.0F;
        model.torso.yRot = 0.0F;
        model.bear.yRot = 0.0F;
        // Rises through the push and dies out through the fail. It is zero during the kneel and
        // rest beats.
        float strain = push * (1.0F - fail);
        // sin(t × 3.1) repeats about every 2 ticks. The roll is at most ±0.045 rad.
        model.bear.zRot = Mth.sin(t * 3.1F) * STRAIN_ROLL * strain;

        // Rear legs: one knee down, the other planted; the claws follow each leg.
        float knee = beat(kneel, push, fail, still, KNEEL_KNEE, PUSH_KNEE, FAIL_KNEE, REST_KNEE);
        float plant = beat(kneel, push, fail, still, KNEEL_PLANT, PUSH_PLANT, FAIL_PLANT, REST_PLANT);
        model.rightBackLeg.xRot = knee;
        model.leftBackLeg.xRot = plant;
        RealBearBossClaws.carry(model.rightBackClaws, knee);
        // The planted leg's toes turn only a quarter of the leg angle.
        RealBearBossClaws.carry(model.leftBackClaws, plant, plant * 0.25F);

        // The forepaws: prop and drive, shaking with the strain, then splay as she fails.
        float shake = Mth.sin(t * 3.1F) * STRAIN_ARM * strain;
        model.leftArm.xRot = beat(kneel, push, fail, still,
                KNEEL_PROP, PUSH_PROP, FAIL_PROP, REST_PROP) + shake;
        model.rightArm.xRot = beat(kneel, push, fail, still,
                KNEEL_DRIVE, PUSH_DRIVE, FAIL_DRIVE, REST_DRIVE) - shake;
        // Zero through the kneel and push, opening only as she fails.
        float splay = beat(kneel, push, fail, still, 0F, 0F, FAIL_SPLAY, REST_SPLAY);
        model.leftArm.zRot = -splay;
        model.rightArm.zRot = splay;
        model.leftArm.yRot = 0.0F;
        model.rightArm.yRot = 0.0F;
    }

    /**
     * Walks a channel across the four tuned beats: rest → kneel → push → fail → still.
     * Channels hold their value through a beat by repeating it.
     */
    private static float beat(float kneel, float push, float fail, float still,
                              float afterKneel, float afterPush, float afterFail, float afterStill) {
        // Each beat lerps from the previous result, so once a beat's weight reaches 1 the channel
        // sits at that beat's value. The next beat starts from there.
        float v = Mth.lerp(kneel, 0.0F, afterKneel);
        v = Mth.lerp(push, v, afterPush);
        v = Mth.lerp(fail, v, afterFail);
        return Mth.lerp(still, v, afterStill);
    }

    private static float ramp(float t, float from, float to) {
        // Requires from < to; every call here passes ascending bounds.
        return Mth.clamp((t - from) / (to - from), 0.0F, 1.0F);
    }

    private static float easeIn(float t) {
        return t * t * t;
    }

    private static float easeOut(float t) {
        return 1.0F - (float) Math.pow(1.0F - t, 3.0);
    }

    private static float easeInOut(float t) {
        return t < 0.5F ? 4.0F * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0) / 2.0F;
    }
}

package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The boss bear's gait: walking, running and sprinting swings, bob, lean
 * and roll, with quicker, heavier motion when enraged and breathing
 * layered on top. The right arm hangs still unless it is awake.
 *
 * Gait blends ride a per-entity smoother, so toggling run, rage or the
 * flat-out gear crossfades instead of snapping.
 */
public final class RealBearBossWalk {

    /**
     * This is π/180, converting degrees to radians.
     */
    private static final float DEG_TO_RAD    = 0.017453292F;
    private static final float HEAD_YAW_LIMIT   = 55F;
    private static final float HEAD_PITCH_LIMIT = 35F;

    // Hip pivot and claw offsets used to carry a rear claw group with its leg.
    private static final float HIP_Y = -11.5F;
    private static final float HIP_Z = 0.8333F;
    private static final float CLAW_REST_Y = -0.75F;
    private static final float CLAW_REST_Z = -3.25F;
    private static final float CLAW_ARM_Y = 10.75F;
    private static final float CLAW_ARM_Z = -4.0833F;

    private static final float STRIDE = 0.62F;   // leg phase rate vs vanilla

    private static final float LEG_SWING_WALK   = 0.50F;
    private static final float LEG_SWING_RUN    = 0.85F;
    private static final float LEG_SWING_SPRINT = 0.98F; // full extension
    private static final float GEAR_LEAN = 0.26F;   // rad bonus: the flat-out lean forward
    private static final float GEAR_BOB  = 1.5F;    // flat-out bob bonus
    private static final float GEAR_ARM  = 0.22F;   // flat-out arm swing bonus
    private static final float GEAR_HEAD = 0.20F;   // flat-out head lift
    private static final float GEAR_BLEND = 9.0F;   // ticks: flat-out onset ramp, slower than run
    private static final float ARM_SWING_SPRINT = 0.62F; // arms come up and pump
    private static final float SPRINT_LEAN = 0.30F; // rad bonus at full sprint
    private static final float SPRINT_BOB  = 2.6F;
    private static final float ARM_SWING_WALK = 0.18F;
    private static final float ARM_SWING_RUN = 0.30F;
    private static final float BOB_WALK = 0.7F;
    private static final float BOB_RUN = 1.6F;
    private static final float ROLL_WALK = 0.02F;
    private static final float ROLL_RUN = 0.045F;
    private static final float LEAN_RUN = 0.10F;    // rad: hunched forward when running
    private static final float LEAN_RAGE = 0.04F;   // on top of that, when enraged
    private static final float RAGE_SWING = 1.15F;
    private static final float ASLEEP_HANG = 0.06F; // the right arm's fixed angle while not awake

    private static final float BREATH_SPEED_CALM = 0.075F; // rad/tick
    private static final float BREATH_SPEED_RAGE = 0.19F;  // panting
    private static final float BREATH_TORSO_CALM = 0.035F;
    private static final float BREATH_TORSO_RAGE = 0.055F;
    private static final float BREATH_HEAD_CALM  = 0.025F;
    private static final float BREATH_HEAD_RAGE  = 0.040F;

    // Vertical breath: the body lifts and falls, more when panting;
    // eased out while moving.
    private static final float BREATH_LIFT_CALM = 0.25F;
    private static final float BREATH_LIFT_RAGE = 0.45F;

    // Per-entity smoothed gait: [0]=run, [1]=rage, [2]=gear, [3]=last age.
    // A newly seen entity starts at its targets.
    private static final float BLEND_TICKS = 6F;
    private static final int RUN = 0;
    private static final int RAGE = 1;
    private static final int GEAR = 2; // the flat-out gait's own, slower ramp
    private static final int LAST_AGE = 3;

    private RealBearBossWalk() {}

    /**
     * Weak keys let an entity's blend state go once the entity itself is no longer referenced.
     */
    private static final Map<RealBearBossEntity, float[]> BLENDS = new WeakHashMap<>();

    public static void pose(RealBearBossModel<?> model, RealBearBossEntity boss,
                            float limbSwing, float limbSwingAmount, float ageInTicks,
                            float netHeadYaw, float headPitch) {
        // Swing amounts outside 0 to 1 are clamped, so every amplitude below stays within its
        // walk-to-sprint range.
        float amount = Mth.clamp(limbSwingAmount, 0F, 1F);

        float[] blend = blendFor(boss, ageInTicks);
        float run = blend[RUN];
        float rage = blend[RAGE];
        // Gear only counts while running.
        float gear = blend[GEAR] * run;
        float rageBoost = Mth.lerp(rage, 1F, RAGE_SWING);
        float phase = limbSwing * STRIDE;

        // Sprinting: the run blend while sprinting, or the flat-out gear, whichever is more.
        float sprint = Math.max(boss.isSprinting() ? run : 0F, gear);
        float legSwing = Mth.lerp(run, LEG_SWING_WALK, LEG_SWING_RUN);
        // Walking at rest rage with full amount gives a swing of 0.5. Running gives 0.85. Running
        // while enraged gives 0.85 × 1.15 ≈ 0.98.
        legSwing = Mth.lerp(sprint, legSwing, LEG_SWING_SPRINT) * rageBoost * amount;
        float back = Mth.cos(phase) * legSwing;
        model.leftBackLeg.xRot = back;
        model.rightBackLeg.xRot = -back;
        carryClaws(model.leftBackClaws, back);
        carryClaws(model.rightBackClaws, -back);

        // Front arms swing against the legs; the right one holds still when not awake.
        float armSwing = Mth.lerp(run, ARM_SWING_WALK, ARM_SWING_RUN);
        // The flat-out arm bonus is added after the sprint blend, so it stacks on top of the
        // sprint swing.
        armSwing = (Mth.lerp(sprint, armSwing, ARM_SWING_SPRINT) + GEAR_ARM * gear) * rageBoost * amount;
        float forearm = Mth.cos(phase) * armSwing;
        model.leftArm.xRot = -forearm;
        // Not awake, the right arm keeps a fixed angle whatever the stride.
        model.rightArm.xRot = boss.isRightArmAwake() ? forearm : ASLEEP_HANG;

        // The body bobs on two beats per cycle.
        float bob = Mth.lerp(run, BOB_WALK, BOB_RUN);
        bob = (Mth.lerp(sprint, bob, SPRINT_BOB) + GEAR_BOB * gear) * rageBoost * amount;
        float lean = (LEAN_RUN * run + LEAN_RAGE * rage * run
            + SPRINT_LEAN * sprint + GEAR_LEAN * gear) * amount;
        float roll = Mth.lerp(run, ROLL_WALK, ROLL_RUN) * amount;

        // Using cos(2·phase) gives two bobs per stride cycle.
        model.bear.y = 24F + Mth.cos(phase * 2F) * bob;
        model.bear.xRot = lean;
        model.bear.zRot = Mth.sin(phase) * roll;

        // Breathing, layered onto the body: calm or panting by rage, and
        // eased out while moving.
        float calm = Mth.sin(ageInTicks * BREATH_SPEED_CALM);
        float panted = Mth.sin(ageInTicks * BREATH_SPEED_RAGE);
        // Breathing is full at rest and falls to 0.4 at full swing.
        float easeOut = 1F - 0.6F * amount;
        float torsoBreath = Mth.lerp(rage, calm * BREATH_TORSO_CALM, panted * BREATH_TORSO_RAGE) * easeOut;
        float headBreath = Mth.lerp(rage, calm * BREATH_HEAD_CALM, panted * BREATH_HEAD_RAGE) * easeOut;
        float lift = Mth.lerp(rage, calm * BREATH_LIFT_CALM, panted * BREATH_LIFT_RAGE) * easeOut;
        model.torso.xRot = torsoBreath;
        // Subtracting here raises the body, since model y grows downward.
        model.bear.y -= lift;
        model.bear.zRot += Mth.sin(ageInTicks * 0.043F) * 0.012F * easeOut;

        // The head is clamped in degrees before the conversion to radians.
        model.head.yRot = Mth.clamp(netHeadYaw, -HEAD_YAW_LIMIT, HEAD_YAW_LIMIT) * DEG_TO_RAD;
        model.head.xRot = Mth.clamp(headPitch, -HEAD_PITCH_LIMIT, HEAD_PITCH_LIMIT) * DEG_TO_RAD;
        // Half the body's lean is taken back here, so the head is held up against its own lean.
        model.head.xRot += headBreath - lean * 0.5F + GEAR_HEAD * gear * amount; // held up against its own lean
        model.head.yRot += Mth.sin(ageInTicks * 0.9F) * 0.025F * rage;
    }

    /** Moves a rear claw group with its leg, rotating the claw offset about the hip pivot. */
    private static void carryClaws(ModelPart claws, float legXRot) {
        float cos = Mth.cos(legXRot);
        float sin = Mth.sin(legXRot);
        claws.xRot = legXRot;
        // This rotates the claw arm (10.75, −4.0833) about the hip by the leg angle. At angle 0, y
        // is −0.75 and z is −3.25, the claws' rest offsets.
        claws.y = HIP_Y + CLAW_ARM_Y * cos - CLAW_ARM_Z * sin;
        claws.z = HIP_Z + CLAW_ARM_Y * sin + CLAW_ARM_Z * cos;
    }

    private static float[] blendFor(RealBearBossEntity boss, float ageInTicks) {
        float runTarget = boss.isRunning() ? 1F : 0F;
        float rageTarget = boss.isEnraged() ? 1F : 0F;
        float gearTarget = boss.isFlatOut() ? 1F : 0F;

        float[] blend = BLENDS.get(boss);
        if (blend == null) {
            // A newly seen entity starts at its targets, so its first frame does not crossfade.
            blend = new float[] {runTarget, rageTarget, gearTarget, ageInTicks};
            BLENDS.put(boss, blend);
            return blend;
        }

        // If age goes backward, no time is counted. Gaps are capped at 9 ticks, which is enough to
        // finish both ramps.
        float elapsed = Mth.clamp(ageInTicks - blend[LAST_AGE], 0F, GEAR_BLEND);
        blend[LAST_AGE] = ageInTicks;
        // Each frame covers elapsed/6 of the remaining gap to the target. A frame half a tick
        // later moves 1/12 of it.
        float fast = Mth.clamp(elapsed / BLEND_TICKS, 0F, 1F);
        blend[RUN] = Mth.lerp(fast, blend[RUN], runTarget);
        blend[RAGE] = Mth.lerp(fast, blend[RAGE], rageTarget);
        // The flat-out gait rides its own, slower ramp.
        blend[GEAR] = Mth.lerp(Mth.clamp(elapsed / GEAR_BLEND, 0F, 1F), blend[GEAR], gearTarget);
        return blend;
    }
}

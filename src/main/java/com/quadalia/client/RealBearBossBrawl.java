package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * Close-quarters animations for the brawl kit. Pure: with no move performing the
 * pose is untouched, and a performed move is <em>blended</em> into the pose rather than overwriting
 * it — the limbs ease in from the current value and back out to it, so each move resolves on the
 * pose the model had walking into it instead of nothing. Same convention as the other pose passes
 * ({@link RealBearBossFlinch}, {@link RealBearBossDeath}): model coordinates, gl-free.
 */
public final class RealBearBossBrawl {
    // --- Jab: one quick cock-and-punch from the chest across the body ---
    /** Cocked back over the shoulder before the punch. */
    private static final float JAB_COCK_X = 0.34F;
    /** The punch, out and forward across the chest. */
    private static final float JAB_OUT_X = -1.42F;
    /** Crosses the midline. */
    private static final float JAB_ACROSS_Y = -0.16F;
    /** Share of the animation spent punching out; the rest brings the hand back. */
    private static final float JAB_OUT_SHARE = 0.42F;

    // --- Swipe: wind up and rake down across to the off hip, staggering into the reach ---
    /** Raised up and back before the rake. */
    private static final float CLAW_RAISE_X = -0.95F;
    private static final float CLAW_RAISE_Z = 1.05F;
    /** The rake's end, low across the off hip. */
    private static final float CLAW_END_X = -0.62F;
    private static final float CLAW_END_Y = -1.0F;
    private static final float CLAW_END_Z = 0.05F;
    /** Share of the window spent raised; the whole rake plays in ~a fifth, the recovery the rest. */
    private static final float CLAW_RAISE_SHARE = 0.40F;
    private static final float CLAW_RAKE_SHARE = 0.62F;

    // --- Whirl: arms out and back, torso unwinding in a turn, the body spun over the legs ---
    private static final float SPIN_ARMS_X = -0.35F;
    private static final float SPIN_ARMS_Z = 1.32F;
    /** Winds back over the first part, spins over the rest. */
    private static final float SPIN_WIND = -0.55F;
    private static final float SPIN_LEAN = 0.16F;
    private static final float SPIN_LOAD_SHARE = 0.42F;

    // --- Barge: drop the centre of gravity, shoulder in, arms back behind the charge ---
    private static final float BARGE_LEAN = 0.46F;
    private static final float BARGE_ARMS_BACK = 0.78F;
    private static final float BARGE_SHOULDER = 0.30F;
    private static final float BARGE_SINK = 2.2F;

    // --- Backhop: crouch and spring up + back, landing into recovery ---
    private static final float HOP_CROUCH = 4.4F;
    private static final float HOP_LEGS = 0.55F;
    private static final float HOP_ARMS = -1.25F;
    private static final float HOP_LEAN = -0.34F;

    // --- Roll: curl into a ball, roll end over end, uncurl to land ---
    /** Full forward turns over the window. */
    private static final float ROLL_WAY = 1.0F;
    /** Drop of the tucked body at the middle of the roll. */
    private static final float ROLL_TUCK_SINK = 4.5F;
    /** Radius of the tumble's arc. */
    private static final float ROLL_HALF = 20.0F;
    /** Legs and arms drawn in tight as one ball. */
    private static final float ROLL_LEGS = 1.55F;
    /** Toes curl the opposite way so the claws fold in under the fur with the legs, not through it. */
    private static final float ROLL_TOES = 0.85F;
    private static final float ROLL_ARMS = 1.35F;
    private static final float ROLL_ARMS_IN = 0.45F;
    private static final float ROLL_CURL = 0.55F;

    // --- Grab: reach out, hold, then throw forward ---
    private static final float GRAB_ARM_X = -1.48F;
    private static final float GRAB_ARM_Y = -0.22F;
    private static final float GRAB_ARM_Z = 0.30F;
    /** The forward cast. */
    private static final float GRAB_THROW_X = -0.95F;
    /** Turns the body into the throw. */
    private static final float GRAB_TURN = -0.34F;
    private static final float GRAB_LEAN = 0.18F;
    private static final float GRAB_SINK = 1.1F;

    // --- Snap: one arm raised fast, then eased back down ---
    /** Share of the move spent raising the arm. */
    private static final float SNAP_UP_SHARE = 0.20F;
    private static final float SNAP_ARM_X = -1.55F;
    private static final float SNAP_ARM_Z = 0.18F;
    /** Brief extra kick of the arm at the top of the raise. */
    private static final float SNAP_KICK = 0.30F;

    private RealBearBossBrawl() {}

    /**
     * Adds the current brawl move on top of whatever pose is already set. Move 0 means none and
     * returns without touching anything.
     */
    public static void pose(RealBearBossModel<?> model, RealBearBossEntity boss, float ageInTicks) {
        int move = boss.getBrawlMove();
        if (move == RealBearBossEntity.BRAWL_NONE) {
            return;
        }
        int ticks = boss.getBrawlTicks();
        // This is the fraction of the frame between ticks, so the move advances smoothly between
        // ticks. For example, ageInTicks 123.4 gives 0.4.
        float partial = ageInTicks - Mth.floor(ageInTicks);
        // Runs one tick behind the counter and is floored at 0, so the first frame never runs
        // backwards. Ticks 3 with partial 0.4 give t = 2.4; ticks 0 with partial 0.3 give 0.
        float t = Math.max(0.0F, ticks - 1.0F + partial);
        switch (move) {
            // Each divisor is that move's length in ticks. Every move clamps p, so ticks beyond
            // the length hold its end pose.
            case RealBearBossEntity.BRAWL_JAB -> jab(model, t / RealBearBossEntity.JAB_TOTAL);
            case RealBearBossEntity.BRAWL_SWIPE -> swipe(model, t / RealBearBossEntity.SWIPE_TOTAL);
            case RealBearBossEntity.BRAWL_SPIN -> spin(model, t / RealBearBossEntity.SPIN_TOTAL);
            case RealBearBossEntity.BRAWL_BARGE -> barge(model, t / RealBearBossEntity.BARGE_TOTAL);
            case RealBearBossEntity.BRAWL_BACKHOP -> backhop(model, t / RealBearBossEntity.BACKHOP_TOTAL);
            case RealBearBossEntity.BRAWL_ROLL -> roll(model, t / RealBearBossEntity.ROLL_TOTAL);
            case RealBearBossEntity.BRAWL_SNAP -> snap(model, t / RealBearBossEntity.SNAP_TOTAL);
            // The grab is timed in raw ticks (reach 0–9, hold 9–30, throw 30–40), so it gets t
            // unscaled.
            case RealBearBossEntity.BRAWL_GRAB -> grab(model, t);
            // Unknown move ids leave the pose untouched.
            default -> { }
        }
    }

    private static void jab(RealBearBossModel<?> model, float p) {
        p = Mth.clamp(p, 0.0F, 1.0F);
        // out rises over the first 42% of the window and back over the rest. So live is 0 at p =
        // 0, 1 at p = 0.42 and 0 again at p = 1.
        float out = easeOut(Mth.clamp(p / JAB_OUT_SHARE, 0.0F, 1.0F));
        float back = easeInOut(Mth.clamp((p - JAB_OUT_SHARE) / (1.0F - JAB_OUT_SHARE), 0.0F, 1.0F));
        float live = out * (1.0F - back);
        // The cock finishes at p = 0.42 × 0.35 ≈ 0.147. Until then the arm target slides from the
        // cocked angle toward the punch.
        float cock = Mth.clamp(p / (JAB_OUT_SHARE * 0.35F), 0.0F, 1.0F);
        // Both the target and the blend weight scale with live, so the pull toward the punch grows
        // roughly with live squared. At live 0.5 the target is -0.71, applied at weight 0.5.
        float arm = Mth.lerp(cock, JAB_COCK_X, JAB_OUT_X * live);
        blendArm(model, true, arm, JAB_ACROSS_Y * live, 0.12F * live, live);
        model.bear.yRot += 0.10F * live;
        model.torso.yRot += 0.16F * live;
    }

    private static void swipe(RealBearBossModel<?> model, float p) {
        p = Mth.clamp(p, 0.0F, 1.0F);
        float raise = easeOut(Mth.clamp(p / CLAW_RAISE_SHARE, 0.0F, 1.0F));
        // The rake runs from 40% to 62% of the window, about 3.7 of the 17 ticks. It is squared,
        // so it accelerates into its end.
        float rake = drive(Mth.clamp((p - CLAW_RAISE_SHARE) / (CLAW_RAKE_SHARE - CLAW_RAISE_SHARE), 0.0F, 1.0F));
        float drop = easeInOut(Mth.clamp((p - CLAW_RAKE_SHARE) / (1.0F - CLAW_RAKE_SHARE), 0.0F, 1.0F));
        float live = 1.0F - drop;
        // The raised target grows with raise and is then swept toward the rake's end as rake goes
        // from 0 to 1.
        float x = Mth.lerp(rake, CLAW_RAISE_X * raise, CLAW_END_X);
        float y = CLAW_END_Y * rake;
        float z = Mth.lerp(rake, CLAW_RAISE_Z * raise, CLAW_END_Z);
        blendArm(model, true, x * live, y * live, z * live, raise * live);
        // Turns one way through the raise and back through the rake: +0.20 fully raised, -0.26 at
        // the rake's end.
        float turn = (0.20F * raise - 0.46F * rake) * live;
        model.bear.yRot += turn;
        model.torso.yRot += turn * 0.5F;
        // The head turns back 60% of the body turn, so the face stays nearer its line.
        model.head.yRot -= turn * 0.6F;
        model.bear.y += 1.1F * rake * live;
    }

    private static void spin(RealBearBossModel<?> model, float p) {
        p = Mth.clamp(p, 0.0F, 1.0F);
        float load = easeOut(Mth.clamp(p / SPIN_LOAD_SHARE, 0.0F, 1.0F));
        float go = drive(Mth.clamp((p - SPIN_LOAD_SHARE) / (1.0F - SPIN_LOAD_SHARE), 0.0F, 1.0F));
        // Arms open with the load and close over the last 12% of the window. For example, at p =
        // 0.94 with load 1, open is 0.5.
        float open = Mth.clamp(load * 1.0F - Math.max(0.0F, (p - 0.88F) / 0.12F), 0.0F, 1.0F);
        blendArm(model, true, SPIN_ARMS_X * open, 0.0F, SPIN_ARMS_Z * open, open);
        // The right arm mirrors the left by negating z.
        blendArm(model, false, SPIN_ARMS_X * open, 0.0F, -SPIN_ARMS_Z * open, open);
        // One full turn plus unwinding the wind-up.
        model.bear.yRot += SPIN_WIND * load + 6.8331857F * go;
        model.bear.xRot += SPIN_LEAN * open;
        model.head.yRot -= SPIN_WIND * load * 0.4F;
        model.bear.y += 1.6F * open;
    }

    private static void barge(RealBearBossModel<?> model, float p) {
        p = Mth.clamp(p, 0.0F, 1.0F);
        // A short settle, then an explosive lunge, easing out at the end.
        float coil = easeOut(Mth.clamp(p / 0.32F, 0.0F, 1.0F));
        float drive = easeOut(Mth.clamp((p - 0.32F) / 0.28F, 0.0F, 1.0F));
        float ease = easeInOut(Mth.clamp((p - 0.78F) / 0.22F, 0.0F, 1.0F));
        float live = 1.0F - ease;
        // Leans back by up to 0.14 while coiling, then forward. Fully driven, the lean peaks at
        // -0.14 + 0.6 = 0.46 and holds from 60% to 78% of the window.
        float lean = (-0.14F * coil + 0.6F * drive) * live;
        model.bear.xRot += lean;
        model.bear.y += BARGE_SINK * drive * live;
        model.bear.yRot += BARGE_SHOULDER * drive * live;
        model.head.xRot += 0.30F * drive * live;
        // Arms swept back behind the charge.
        float back = BARGE_ARMS_BACK * drive * live;
        // The two arms mirror each other in z and are weighted by the same drive × live that
        // scales their targets.
        blendArm(model, true, back, 0.0F, -0.22F * drive * live, drive * live);
        blendArm(model, false, back, 0.0F, 0.22F * drive * live, drive * live);
    }

    private static void backhop(RealBearBossModel<?> model, float p) {
        p = Mth.clamp(p, 0.0F, 1.0F);
        float squat = easeOut(Mth.clamp(p / 0.18F, 0.0F, 1.0F));
        float push = easeOut(Mth.clamp((p - 0.18F) / 0.25F, 0.0F, 1.0F));
        float land = easeInOut(Mth.clamp((p - 0.62F) / 0.38F, 0.0F, 1.0F));
        float live = 1.0F - land;
        // Model y grows downward. The crouch drops the body 4.4 and the push lifts it back 0.8 ×
        // 4.4 = 3.52, so at full push it still sits 0.88 low.
        model.bear.y += (HOP_CROUCH * squat - HOP_CROUCH * 0.8F * push) * live;
        model.bear.xRot += HOP_LEAN * push * live;
        float legs = (0.3F * squat - HOP_LEGS * push) * live;
        // Leg angles are set outright, not added. For the whole move they replace any earlier leg
        // pose, and they read 0 before the squat.
        model.leftBackLeg.xRot = legs;
        model.rightBackLeg.xRot = legs;
        // The claws must be carried after each leg write. Toes turn 40% of the leg angle.
        RealBearBossClaws.carry(model.leftBackClaws, legs, legs * 0.4F);
        RealBearBossClaws.carry(model.rightBackClaws, legs, legs * 0.4F);
        blendArm(model, true, HOP_ARMS * push * live, 0.0F, -0.20F * push * live, push * live);
        blendArm(model, false, HOP_ARMS * push * live, 0.0F, 0.20F * push * live, push * live);
    }

    private static void roll(RealBearBossModel<?> model, float p) {
        p = Mth.clamp(p, 0.0F, 1.0F);
        // Curls down first, tumbles through the body of the move, uncurls at the end.
        float over = easeOut(Mth.clamp(p / 0.72F, 0.0F, 1.0F));
        // A sine hump: 0 at the start, 1 at p ≈ 0.425 and back to 0 from p = 0.85. The body
        // therefore uncurls after the turn has finished at p = 0.72.
        float tuck = Mth.sin(Mth.clamp(p / 0.85F, 0.0F, 1.0F) * (float) Math.PI);
        // One full turn about z, finished by p = 0.72.
        float turn = 2.0F * (float) Math.PI * over * ROLL_WAY;
        model.bear.zRot += turn;
        // The body circles along the arc as it turns, so it rolls rather than spinning in place.
        model.bear.x += -ROLL_HALF * Mth.sin(turn);
        model.bear.y += -ROLL_HALF * (1.0F - Mth.cos(turn)) + ROLL_TUCK_SINK * tuck;
        // As in the backhop, the legs are set outright and the claws carried after them.
        float legs = -ROLL_LEGS * tuck;
        model.leftBackLeg.xRot = legs;
        model.rightBackLeg.xRot = legs;
        RealBearBossClaws.carry(model.leftBackClaws, legs, ROLL_TOES * tuck);
        RealBearBossClaws.carry(model.rightBackClaws, legs, ROLL_TOES * tuck);
        blendArm(model, true, -ROLL_ARMS * tuck, 0.0F, ROLL_ARMS_IN * tuck, tuck);
        blendArm(model, false, -ROLL_ARMS * tuck, 0.0F, -ROLL_ARMS_IN * tuck, tuck);
        model.torso.xRot += ROLL_CURL * tuck;
        model.head.xRot += ROLL_CURL * tuck;
    }

    private static void snap(RealBearBossModel<?> model, float p) {
        p = Mth.clamp(p, 0.0F, 1.0F);
        // up is squared over the first 20% of the move, so the arm accelerates into the raise and
        // live peaks at p = 0.2.
        float up = drive(Mth.clamp(p / SNAP_UP_SHARE, 0.0F, 1.0F));
        float down = easeInOut(Mth.clamp((p - SNAP_UP_SHARE) / (1.0F - SNAP_UP_SHARE), 0.0F, 1.0F));
        float live = up * (1.0F - down);
        // The kick peaks at 0.30 at p = 0.2 and decays fast on either side. By p = 0.3 it is about
        // 0.022.
        float kick = SNAP_KICK * (float) Math.exp(-Math.abs(p - SNAP_UP_SHARE) * 26.0F);
        // Only the right arm moves. The kick is subtracted, so the arm overshoots past its raised
        // angle.
        blendArm(model, false, SNAP_ARM_X * live - kick, 0.0F, -SNAP_ARM_Z * live, live);
        model.torso.yRot -= 0.10F * live;
        model.bear.y += 0.5F * live;
    }

    private static void grab(RealBearBossModel<?> model, float t) {
        float reach = Mth.clamp(t / RealBearBossEntity.GRAB_CATCH, 0.0F, 1.0F);
        float held = Mth.clamp((t - RealBearBossEntity.GRAB_CATCH) / (RealBearBossEntity.GRAB_THROW - RealBearBossEntity.GRAB_CATCH), 0.0F, 1.0F);
        float after = Mth.clamp((t - RealBearBossEntity.GRAB_THROW) / (RealBearBossEntity.GRAB_TOTAL - RealBearBossEntity.GRAB_THROW), 0.0F, 1.0F);
        // The reach fades out as the throw comes in.
        float out = easeOut(reach) * (1.0F - after);
        float whip = drive(after) * GRAB_THROW_X;
        blendArm(model, true, GRAB_ARM_X * out + whip, GRAB_ARM_Y * out, GRAB_ARM_Z * out,
                Math.max(out, after));
        // The off arm is only held out while reaching and drops back with out.
        blendArm(model, false, 0.35F * out, 0.0F, -GRAB_ARM_Z * out, out);
        // The forward lean built while holding fades through the throw, while the body pitches
        // back by up to 0.288.
        model.bear.xRot += GRAB_LEAN * held * (1.0F - after) - 0.28800002F * drive(after);
        model.bear.yRot += GRAB_TURN * drive(after);
        model.bear.y += GRAB_SINK * held * (1.0F - after);
        model.head.xRot += 0.25F * out;
    }

    /** Blends one arm toward a target pose by {@code weight} (0 = untouched, 1 = pure target),
     *  so writers ease in and out instead of stamping absolute rotations. */
    private static void blendArm(RealBearBossModel<?> model, boolean left,
                                 float x, float y, float z, float weight) {
        // Clamped so the lerp never extrapolates past the current pose or the target.
        weight = Mth.clamp(weight, 0.0F, 1.0F);
        if (left) {
            // Reads the current rotation, so the result depends on what earlier passes set.
            model.leftArm.xRot = Mth.lerp(weight, model.leftArm.xRot, x);
            model.leftArm.yRot = Mth.lerp(weight, model.leftArm.yRot, y);
            model.leftArm.zRot = Mth.lerp(weight, model.leftArm.zRot, z);
        } else {
            model.rightArm.xRot = Mth.lerp(weight, model.rightArm.xRot, x);
            model.rightArm.yRot = Mth.lerp(weight, model.rightArm.yRot, y);
            model.rightArm.zRot = Mth.lerp(weight, model.rightArm.zRot, z);
        }
    }

    private static float easeOut(float t) {
        // Cubic ease-out, with a fast start and a soft finish. For example, easeOut(0.5) = 0.875.
        return 1.0F - (float) Math.pow(1.0F - t, 3.0);
    }

    private static float easeInOut(float t) {
        // Cubic ease-in-out; both halves meet at 0.5. For example, 0.25 gives 0.0625 and 0.75
        // gives 0.9375.
        return t < 0.5F ? 4.0F * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0) / 2.0F;
    }

    private static float drive(float t) {
        // Quadratic ease-in. For example, drive(0.5) = 0.25.
        return t * t;
    }
}

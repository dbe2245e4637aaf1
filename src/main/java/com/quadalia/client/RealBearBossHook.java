package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Hook punch animation.
 *
 * WIND-UP: the left arm loads back, then drives in towards the strike pose
 * while the body twists.
 * FOLLOW-THROUGH: the arm carries past the strike, then eases back out to
 * the underlying pose.
 */
public final class RealBearBossHook {
	private static final float TOTAL = 20.0F;
	private static final float LAND = 9.0F;

	private static final float LOAD_SHARE = 0.48F;
	private static final float PAST_SHARE = 0.30F;

	// Loaded-back pose of the left arm, scaled by the load progress.
	private static final float COCK_X = 0.30F;
	private static final float COCK_Y = 0.30F;
	private static final float COCK_Z = 0.85F;

	private static final float HIT_X = -1.25F;
	private static final float HIT_Y = -0.62F;
	private static final float HIT_Z = -0.05F;

	// Carry past the strike.
	private static final float PAST_X = -1.05F;
	private static final float PAST_Y = -0.95F;
	private static final float PAST_Z = -0.20F;

	// Pose the right arm holds while the left arm punches.
	private static final float GUARD_X = -0.75F;
	private static final float GUARD_Y = 0.30F;
	private static final float GUARD_Z = 0.28F;

	private static final float LOAD_TWIST = 0.22F;
	private static final float SWING_TWIST = -0.38F;
	private static final float PAST_TWIST = -0.46F;
	private static final float TORSO_EXTRA = 0.35F;
	private static final float HEAD_COUNTER = 0.7F;
	private static final float SINK = 1.4F;

	private RealBearBossHook() {
	}

	public static void pose(RealBearBossModel<?> model, RealBearBossEntity boss, float ageInTicks) {
		int st = boss.getHookTicks();
		if (st <= 0) {
			return;
		}
		float partial = ageInTicks - Mth.floor(ageInTicks);
		// Tick count minus one, plus the partial tick, gives a smooth time. The clamp holds counts
		// past 20 at the end pose, and at t = 20 the follow-through weight is 0, so the underlying
		// pose is left untouched.
		float t = Mth.clamp(st - 1.0F + partial, 0.0F, TOTAL);
		// Ticks 0 to 9 wind up and ticks 9 to 20 follow through.
		if (t < LAND) {
			windUp(model, t / LAND);
		} else {
			follow(model, (t - LAND) / (TOTAL - LAND));
		}
	}

	private static void windUp(RealBearBossModel<?> m, float p) {
		// The load finishes at 48% of the wind-up (about 4.3 ticks), exactly where the swing
		// starts, so the swing always begins from the full cock pose.
		float load = easeOut(Mth.clamp(p / LOAD_SHARE, 0.0F, 1.0F));
		float swing = driveIn(Mth.clamp((p - LOAD_SHARE) / (1.0F - LOAD_SHARE), 0.0F, 1.0F));
		apply(m, load,
				Mth.lerp(swing, COCK_X * load, HIT_X),
				Mth.lerp(swing, COCK_Y * load, HIT_Y),
				Mth.lerp(swing, COCK_Z * load, HIT_Z),
				Mth.lerp(swing, LOAD_TWIST * load, SWING_TWIST));
	}

	/**
	 * This starts at the strike pose with full weight, matching the end of windUp, so nothing
	 * jumps at tick 9.
	 */
	private static void follow(RealBearBossModel<?> m, float p) {
		if (p < PAST_SHARE) {
			float snap = easeOut(p / PAST_SHARE);
			apply(m, 1.0F,
					Mth.lerp(snap, HIT_X, PAST_X),
					Mth.lerp(snap, HIT_Y, PAST_Y),
					Mth.lerp(snap, HIT_Z, PAST_Z),
					Mth.lerp(snap, SWING_TWIST, PAST_TWIST));
		} else {
			float hang = 1.0F - easeInOut((p - PAST_SHARE) / (1.0F - PAST_SHARE));
			apply(m, hang, PAST_X, PAST_Y, PAST_Z, PAST_TWIST * hang);
		}
	}

	private static void apply(RealBearBossModel<?> m, float w,
			float x, float y, float z, float twist) {
		blendArm(m.leftArm, w, x, y, z);
		blendArm(m.rightArm, w, GUARD_X, GUARD_Y, GUARD_Z);
		// Head and torso are children of bear, so the torso turns 1.35 times the twist and the
		// head keeps only 30% of it.
		m.bear.yRot += twist;
		m.torso.yRot += twist * TORSO_EXTRA;
		m.head.yRot -= twist * HEAD_COUNTER;
		m.bear.y += SINK * w;
	}

	/** Blends the arm's current rotation towards the target by the weight. */
	private static void blendArm(ModelPart arm, float w, float x, float y, float z) {
		// Weight 0 keeps the underlying pose and weight 1 replaces it.
		arm.xRot = Mth.lerp(w, arm.xRot, x);
		arm.yRot = Mth.lerp(w, arm.yRot, y);
		arm.zRot = Mth.lerp(w, arm.zRot, z);
	}

	private static float driveIn(float t) {
		return t * t;
	}

	private static float easeOut(float t) {
		return 1.0F - (float) Math.pow(1.0F - t, 3.0);
	}

	private static float easeInOut(float t) {
		return t < 0.5F ? 4.0F * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0) / 2.0F;
	}
}

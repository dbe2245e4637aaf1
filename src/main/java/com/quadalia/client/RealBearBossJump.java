/*
 * Poses the boss model for a leap, driven by the entity's jump tick count. The count plus the
 * partial tick becomes a time t: the first 16 ticks drive a crouch, and later ticks drive a flight
 * phase measured in units of 36 ticks. Both phases set absolute values on the parts instead of
 * adding to them. The back claws are siblings of the legs in the model, so their position is
 * recomputed by rotating their offset about the hip, which keeps them on the feet.
 */
package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Leap animation: crouch, launch, airborne tuck and landing.
 *
 * The back claws are separate parts, so they are carried along with the
 * back legs by rotating their offset around the hip pivot.
 */
public final class RealBearBossJump {
	private static final float CROUCH = 16.0F;
	private static final float FLIGHT = 36.0F;

	/**
	 * Hip pivot of the back legs, matching the y and z offsets the legs get in the model's body
	 * layer; the claw offset is rotated around this point.
	 */
	private static final float HIP_Y = -11.5F;
	private static final float HIP_Z = 0.8333F;
	private static final float CLAW_REST_Y = -0.75F;
	private static final float CLAW_REST_Z = -3.25F;

	/**
	 * Claw offset from the hip. With no leg rotation, hip plus this gives y -11.5 + 10.75 = -0.75
	 * and z 0.8333 - 4.0833 = -3.25, which is the claws' rest position.
	 */
	private static final float CLAW_ARM_Y = 10.75F;
	private static final float CLAW_ARM_Z = -4.0833F;

	/**
	 * Landing windows in flight progress p: reach runs from 0.72 to 0.97, absorb from 0.97 to 1.01
	 * and plant from 1.01 to 1.12. Landing therefore ends after p = 1, which is why air lets p go
	 * up to 1.4.
	 */
	private static final float REACH_START = 0.72F;
	private static final float REACH_END = 0.97F;
	private static final float ABSORB_END = 1.01F;
	private static final float RISE_END = 1.12F;

	private static final float LEG_PLANT = -0.32F;
	private static final float LEG_GIVE = 0.42F;

	private static final float LAND_SINK = 4.5F;
	private static final float LAND_TORSO = 0.34F;
	private static final float LAND_HEAD = 0.30F;

	private static final float CLAW_POINT = 1.1F;

	/** Share of the crouch spent squashing down before holding. */
	private static final float SETTLE = 0.62F;

	private RealBearBossJump() {
	}

	public static void pose(RealBearBossModel<?> m, RealBearBossEntity boss, float ageInTicks) {
		int st = boss.getJumpTicks();
		if (st <= 0) {
			return;
		}
		float partial = ageInTicks - Mth.floor(ageInTicks);
		// Not clamped here; values past the flight window are clamped inside air.
		float t = st - 1.0F + partial;
		if (t < CROUCH) {
			crouch(m, t / CROUCH);
		} else {
			air(m, (t - CROUCH) / FLIGHT);
		}
	}

	/** Crouch: squash down, then hold while loading the jump. */
	private static void crouch(RealBearBossModel<?> m, float p) {
		// Squash eases in over the first 62% of the crouch and hold then rises linearly over the
		// rest. At p = 1 the body sits at 24 + 6.2 + 0.5 = 30.7, lower than at rest, because model
		// y grows downwards.
		float squash = ease(Mth.clamp(p / SETTLE, 0.0F, 1.0F));
		float hold = Mth.clamp((p - SETTLE) / (1.0F - SETTLE), 0.0F, 1.0F);
		m.bear.y = 24.0F + 6.2F * squash + 0.5F * hold;
		m.leftBackLeg.xRot = 0.45F * squash;
		m.rightBackLeg.xRot = 0.45F * squash;
		carryClaws(m.leftBackClaws, 0.45F * squash, -0.4F * squash);
		carryClaws(m.rightBackClaws, 0.45F * squash, -0.4F * squash);
		m.torso.xRot = 0.62F * squash;
		m.head.xRot = 0.26F * squash;
		m.leftArm.xRot = 1.05F * squash;
		m.rightArm.xRot = 1.05F * squash;
		m.leftArm.zRot = -0.18F * squash;
		m.rightArm.zRot = 0.18F * squash;
	}

	private static void air(RealBearBossModel<?> m, float p) {
		p = Mth.clamp(p, 0.0F, 1.4F);
		float apex = Mth.clamp(p / 0.18F, 0.0F, 1.0F);
		// Tuck rises to 1 by p = 0.32, holds until 0.68 and falls back to 0 at p = 1.
		float tuck = Mth.clamp(p < 0.32F ? p / 0.32F : p < 0.68F ? 1.0F
				: (1.0F - p) / 0.32F, 0.0F, 1.0F);
		float reach = ramp(p, REACH_START, REACH_END);
		float absorb = ramp(p, REACH_END, ABSORB_END);
		float plant = ramp(p, ABSORB_END, RISE_END);
		float release = ease(plant);
		// Touch peaks at 1 when absorb completes at p = 1.01, then fades to 0 as the plant eases
		// out by p = 1.12. At the peak the body drops to 24 - 1.2 + 4.5 = 27.3.
		float touch = absorb * (1.0F - release);

		m.bear.y = 24.0F - 1.2F * apex + LAND_SINK * touch;

		m.leftArm.xRot = -2.35F * apex + 1.15F * reach;
		m.rightArm.xRot = -2.35F * apex + 1.15F * reach;
		m.leftArm.zRot = -0.55F * apex;
		m.rightArm.zRot = 0.55F * apex;

		float leg = 0.30F * apex - 1.35F * tuck;
		// Reach blends the airborne leg angle into the planted angle, and release brings the
		// planted angle back to 0. At p = 0.5 the leg is 0.30 - 1.35 = -1.05; from p = 1.12 on it
		// is 0.
		leg = leg * (1.0F - reach) + (LEG_PLANT + LEG_GIVE * absorb) * reach * (1.0F - release);
		m.leftBackLeg.xRot = leg;
		m.rightBackLeg.xRot = leg;
		// Claws point only while tucked, and they straighten as the leg reaches for the ground.
		float toe = CLAW_POINT * tuck * (1.0F - reach);
		carryClaws(m.leftBackClaws, leg, toe);
		carryClaws(m.rightBackClaws, leg, toe);

		m.torso.xRot = -0.42F * apex + 0.62F * reach + LAND_TORSO * touch;
		m.head.xRot = -0.55F * apex + 0.75F * reach + LAND_HEAD * touch;
	}

	/**
	 * Carry the claws with the leg: hip + (0, CLAW_ARM_Y, CLAW_ARM_Z) rotated
	 * by the leg's x rotation.
	 */
	private static void carryClaws(ModelPart claws, float legXRot, float toe) {
		float c = Mth.cos(legXRot);
		float s = Mth.sin(legXRot);
		claws.xRot = toe;
		// Rotation about the x axis: y' = y cos - z sin and z' = y sin + z cos, added to the hip.
		claws.y = HIP_Y + CLAW_ARM_Y * c - CLAW_ARM_Z * s;
		claws.z = HIP_Z + CLAW_ARM_Y * s + CLAW_ARM_Z * c;
	}

	private static float ramp(float p, float from, float to) {
		return Mth.clamp((p - from) / (to - from), 0.0F, 1.0F);
	}

	private static float ease(float t) {
		// Cubic ease-in-out that maps 0, 0.5 and 1 to themselves.
		return t < 0.5F ? 4.0F * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0) / 2.0F;
	}
}

package com.quadalia.client;

import com.quadalia.entity.BearBossArmPose;
import com.quadalia.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

/**
 * Right-arm pose for the laser attack. The timing and arm angles come from
 * BearBossArmPose; this class applies them to the model's right arm.
 */
public final class RealBearBossLaserArm {
	private RealBearBossLaserArm() {
	}

	public static void pose(RealBearBossModel<?> m, RealBearBossEntity boss, float ageInTicks) {
		int laserTicks = boss.getLaserTicks();
		if (laserTicks <= 0) {
			return;
		}
		boolean enraged = boss.isEnraged();
		float partial = ageInTicks - Mth.floor(ageInTicks);
		float t = BearBossArmPose.laserTime(laserTicks, enraged, partial);
		// Past the end of the attack the arm keeps whatever earlier animations set.
		if (BearBossArmPose.laserDone(t)) {
			return;
		}
		m.rightArm.xRot = BearBossArmPose.laserArmX(t, enraged, ageInTicks);
		// Clears any yaw set earlier this frame so only the laser angles apply.
		m.rightArm.yRot = 0.0F;
		m.rightArm.zRot = BearBossArmPose.laserArmZ(t, ageInTicks);
	}

	/**
	 * The enraged attack is shorter.
	 */
	public static int totalTicks(boolean enraged) {
		return enraged ? RealBearBossEntity.LASER_TOTAL_ENRAGED : RealBearBossEntity.LASER_TOTAL;
	}
}

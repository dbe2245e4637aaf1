/*
 * Overrides the real bear boss model's left arm rotation while its beam attack runs. The boss's
 * beam clock, sampled at the frame's partial tick, is passed to BearBossArmPose for each axis.
 * When beamDone reports true, the arm is left as the model already posed it.
 */
package com.quadalia.client;

import com.quadalia.entity.BearBossArmPose;
import com.quadalia.entity.RealBearBossEntity;

import net.minecraft.util.Mth;

public final class RealBearBossBeamArm {

    private RealBearBossBeamArm() {
    }

    public static void pose(RealBearBossModel<?> model, RealBearBossEntity boss, float ageInTicks) {
        int beamTicks = boss.getBeamTicks();
        if (BearBossArmPose.beamDone(beamTicks)) {
            return;
        }
        boolean enraged = boss.isEnraged();
        // The fractional part of ageInTicks serves as the partial tick, e.g. 103.25 gives 0.25.
        float partial = ageInTicks - Mth.floor(ageInTicks);
        float clock = boss.beamClock(partial);
        model.leftArm.xRot = BearBossArmPose.beamArmX(clock, ageInTicks);
        model.leftArm.yRot = BearBossArmPose.beamArmY(clock, enraged, ageInTicks);
        model.leftArm.zRot = BearBossArmPose.beamArmZ(clock, enraged, ageInTicks);
    }
}

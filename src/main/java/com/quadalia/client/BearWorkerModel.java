package com.quadalia.client;

import com.quadalia.entity.BearWorkerEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The worker model: plays the idle/walk animations and leans the body forward while
 * the worker's swing countdown runs.
 */
public class BearWorkerModel extends HierarchicalModel<BearWorkerEntity> {

    /** Maximum forward lean of the body during a swing, in radians. */
    private static final float SWING_LEAN = 0.55F;

    private final ModelPart root;
    private final ModelPart body;

    public BearWorkerModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("bone");
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    public ModelPart bodyPart() {
        return this.body;
    }

    @Override
    public void setupAnim(BearWorkerEntity worker, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Reset every part each frame. Otherwise the animations and the lean would pile onto last
        // frame's pose.
        root().getAllParts().forEach(ModelPart::resetPose);

        this.animate(worker.idleAnimationState, BearAnimations.IDLE, ageInTicks, 1.0F);
        this.animate(worker.walkAnimationState, BearAnimations.WALK, ageInTicks, 1.0F);

        // Max lean lands halfway through the swing
        int swing = worker.getSwingTicks();
        // No swing running: the pose stays as animated.
        if (swing <= 0) return;
        // p runs from 0 to 1 as the swing counts down from 12. Swing 6 gives p 0.5 and the full
        // 0.55 rad lean. Swing 1 gives about 0.92, leaning only about 0.14 rad.
        float p = 1.0F - swing / (float) BearWorkerEntity.SWING_TICKS;
        // Added on top of the animated rotation, so this must come after the animate calls.
        this.body.xRot += Mth.sin(p * Mth.PI) * SWING_LEAN;
    }
}

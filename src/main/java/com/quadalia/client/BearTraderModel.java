/*
 * Poses the Bear Trader's rig each frame from the entity's idle and walk animation states, in the
 * same way as BearRescueModel.
 */
package com.quadalia.client;

import com.quadalia.entity.BearTraderEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Bear Trader model: the bear rig driven by the entity's idle and walk
 * animation states.
 */
public class BearTraderModel extends HierarchicalModel<BearTraderEntity> {
    private final ModelPart root;

    public BearTraderModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(BearTraderEntity trader, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Every part is reset before animating, since keyframe animation adds to the current pose;
        // skipping the reset would stack offsets across frames.
        root().getAllParts().forEach(ModelPart::resetPose);
        this.animate(trader.idleAnimationState, BearAnimations.IDLE, ageInTicks, 1.0F);
        this.animate(trader.walkAnimationState, BearAnimations.WALK, ageInTicks, 1.0F);
    }
}

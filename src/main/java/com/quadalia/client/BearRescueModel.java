/*
 * Poses the Rescue Bear's rig each frame from the entity's idle animation state and its walk
 * animation state.
 */
package com.quadalia.client;

import com.quadalia.entity.BearRescueEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Rescue Bear model: the bear rig driven by the entity's idle and walk
 * animation states.
 */
public class BearRescueModel extends HierarchicalModel<BearRescueEntity> {
    private final ModelPart root;

    public BearRescueModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(BearRescueEntity bear, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Keyframe animation adds onto the current part poses, so every part is reset first;
        // without this, the offsets would pile up frame after frame.
        root().getAllParts().forEach(ModelPart::resetPose);
        this.animate(bear.idleAnimationState, BearAnimations.IDLE, ageInTicks, 1.0F);
        this.animate(bear.walkAnimationState, BearAnimations.WALK, ageInTicks, 1.0F);
    }
}

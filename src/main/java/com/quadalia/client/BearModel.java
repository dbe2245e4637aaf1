/*
 * Builds the bear's mesh as one part holding every cube and poses it each frame from the entity's
 * animation states. The game calls createBodyLayer to get the layer definition, bakes it into the
 * ModelPart handed to the constructor, and then calls setupAnim before each draw, which clears the
 * previous pose and applies the idle and walk keyframes by age.
 */
package com.quadalia.client;

import com.quadalia.entity.BearEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The bear: one part, "bone", carrying every cube, rocked and bobbed by the idle and walk
 * animations. The trader, rescue and worker models bake this same layer.
 */
public class BearModel extends HierarchicalModel<BearEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("quadalia", "bear"), "main");

    /**
     * The baked root; animate and resetPose reach the "bone" part through it.
     */
    private final ModelPart root;

    public BearModel(ModelPart root) {
        this.root = root;
    }

    /** 64x64 texture; the bone's pivot sits on the ground at (-5, 24, 6). */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Box origins are relative to the pivot, and y grows downward: the 12x8x11 box spans y
        // -10..-2, so it sits between y 14 and 22, two units above the ground line at 24.
        root.addOrReplaceChild("bone", CubeListBuilder.create()
                .texOffs(8, 34).addBox(9.0F, -2.0F, -10.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(16, 34).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(0, 34).addBox(-1.0F, -2.0F, -10.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(24, 34).addBox(9.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(32, 34).addBox(4.0F, -4.0F, 1.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(0, 0).addBox(-1.0F, -10.0F, -10.0F, 12.0F, 8.0F, 11.0F)
                .texOffs(0, 19).addBox(0.0F, -13.0F, -12.0F, 10.0F, 6.0F, 9.0F)
                .texOffs(0, 38).addBox(-1.0F, -14.0F, -11.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(8, 38).addBox(9.0F, -14.0F, -11.0F, 2.0F, 2.0F, 2.0F),
                PartPose.offset(-5.0F, 24.0F, 6.0F));
        // The 64x64 size must match the texture, because texOffs values are pixel positions in it.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(BearEntity bear, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Reset first: the animations add onto the current pose.
        root().getAllParts().forEach(ModelPart::resetPose);
        // An animation state that has not been started adds nothing, so idle and walk each apply
        // only while the entity runs them, at normal speed (1.0).
        this.animate(bear.idleAnimationState, BearAnimations.IDLE, ageInTicks, 1.0F);
        this.animate(bear.walkAnimationState, BearAnimations.WALK, ageInTicks, 1.0F);
    }
}

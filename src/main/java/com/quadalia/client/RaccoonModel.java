package com.quadalia.client;

import com.quadalia.entity.RaccoonEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Raccoon: body, head, tail and four legs, each a child of the root, so none inherits another's
 * motion. Walks with a diagonal leg gait, sways its tail and has a dance pose. The model faces -X.
 */
public class RaccoonModel extends HierarchicalModel<RaccoonEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("quadalia", "raccoon"), "main");

    private final ModelPart root;
    private final ModelPart body, head, tail;
    private final ModelPart legRearLeft, legRearRight, legFrontLeft, legFrontRight;

    public RaccoonModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.head = root.getChild("head");
        this.tail = root.getChild("tail");
        this.legRearLeft = root.getChild("leg_rear_left");
        this.legRearRight = root.getChild("leg_rear_right");
        this.legFrontLeft = root.getChild("leg_front_left");
        this.legFrontRight = root.getChild("leg_front_right");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0F, -14.0F, -7.0F, 21.0F, 10.0F, 14.0F),
                PartPose.offset(0.0F, 24.0F, 0.0F));
        root.addOrReplaceChild("head", CubeListBuilder.create().mirror()
                .texOffs(0, 43).addBox(-4.0F, -4.0F, -6.0F, 4.0F, 8.0F, 12.0F)
                .texOffs(32, 43).addBox(-8.0F, -1.0F, -5.0F, 5.0F, 5.0F, 10.0F)
                .texOffs(40, 58).addBox(-3.0F, -6.0F, 4.0F, 1.0F, 2.0F, 2.0F)
                .texOffs(46, 58).addBox(-3.0F, -6.0F, -6.0F, 1.0F, 2.0F, 2.0F),
                PartPose.offset(-8.0F, 15.0F, 0.0F));
        root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 24).addBox(0.0F, -4.0F, -6.0F, 15.0F, 7.0F, 12.0F),
                PartPose.offset(13.0F, 15.0F, 0.0F));
        root.addOrReplaceChild("leg_rear_left", CubeListBuilder.create()
                .texOffs(54, 24).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F), PartPose.offset(11.0F, 20.0F, 6.0F));
        root.addOrReplaceChild("leg_rear_right", CubeListBuilder.create()
                .texOffs(54, 30).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F), PartPose.offset(11.0F, 20.0F, -5.0F));
        root.addOrReplaceChild("leg_front_left", CubeListBuilder.create()
                .texOffs(54, 36).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F), PartPose.offset(-6.0F, 20.0F, 6.0F));
        root.addOrReplaceChild("leg_front_right", CubeListBuilder.create()
                .texOffs(32, 58).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 4.0F, 2.0F), PartPose.offset(-6.0F, 20.0F, -6.0F));
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    /** The head part itself: the hat and the held item follow its pose. */
    public ModelPart headPart() {
        return head;
    }

    @Override
    public void setupAnim(RaccoonEntity raccoon, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Reset first: the dance adds onto the pose.
        root().getAllParts().forEach(ModelPart::resetPose);

        // The model faces -X, so head pitch is a roll about Z.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.zRot = -headPitch * Mth.DEG_TO_RAD;

        // Diagonal leg pairs swing together, the other pair opposite.
        float swing = Mth.cos(limbSwing * 0.6662F) * 1.2F * limbSwingAmount;
        legFrontLeft.zRot = swing;
        legRearRight.zRot = swing;
        legFrontRight.zRot = -swing;
        legRearLeft.zRot = -swing;

        // Idle tail sway; the roll stays within 0.09..0.21 rad.
        tail.yRot = Mth.sin(ageInTicks * 0.12F) * 0.12F;
        tail.zRot = 0.15F + Mth.sin(ageInTicks * 0.08F) * 0.06F;

        if (raccoon.isDancing()) {
            float beat = ageInTicks * 0.7F;
            // Every part hops by the same amount (0..3 units up) so they stay joined.
            float hop = Math.abs(Mth.sin(beat)) * 3.0F;
            for (ModelPart part : new ModelPart[] {body, head, tail, legRearLeft, legRearRight, legFrontLeft, legFrontRight}) {
                part.y -= hop;
            }
            head.yRot += Mth.sin(beat * 2.0F) * 0.5F;
            head.zRot += Mth.cos(beat) * 0.25F;
            tail.yRot = Mth.sin(beat * 3.0F) * 0.8F;
            tail.zRot = 0.5F + Mth.cos(beat * 3.0F) * 0.4F;
            // Kicks keep the walk's diagonal grouping.
            float kick = Mth.sin(beat) * 0.9F;
            legFrontLeft.zRot += kick;
            legFrontRight.zRot -= kick;
            legRearLeft.zRot -= kick;
            legRearRight.zRot += kick;
        }
    }
}

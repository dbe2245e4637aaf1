package com.quadalia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** The held bear gun: one part, "bone", posed by the fire recoil. */
public class BearGunModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("quadalia", "bear_gun"), "main");

    /** Fraction of the cycle after firing spent kicking back; the rest is the recovery dip. */
    private static final float FIRE_PHASE_END = 0.2F;

    private final ModelPart root;
    private final ModelPart bone;

    public BearGunModel(ModelPart root) {
        super(RenderType::entityCutoutNoCull);
        this.root = root;
        this.bone = root.getChild("bone");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("bone", CubeListBuilder.create()
                .texOffs(26, 32).addBox(-5.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(0, 28).addBox(-5.0F, 2.0F, -10.0F, 2.0F, 2.0F, 11.0F)
                .texOffs(26, 28).addBox(-3.0F, 2.0F, -12.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(0, 0).addBox(-3.0F, 0.0F, -10.0F, 2.0F, 2.0F, 12.0F)
                .texOffs(34, 26).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(0, 14).addBox(-1.0F, 2.0F, -10.0F, 2.0F, 2.0F, 12.0F)
                .texOffs(28, 0).addBox(-3.0F, 4.0F, -10.0F, 2.0F, 2.0F, 11.0F)
                .texOffs(28, 13).addBox(-3.0F, 6.0F, -10.0F, 2.0F, 11.0F, 2.0F),
                PartPose.offset(2.0F, -7.5F, 5.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Recoil pose: a sharp backward kick right after firing, then a slow dip as the gun
     * recovers. {@code progress} is 1 just after firing and 0 at rest (clamped to 0..1).
     */
    public void setupAnim(float progress) {
        bone.resetPose();
        // time runs from 0 just after firing to 1 at rest.
        float time = 1.0F - Mth.clamp(progress, 0.0F, 1.0F);
        if (time < FIRE_PHASE_END) {
            float kick = Mth.sin(time / FIRE_PHASE_END * Mth.PI);
            bone.z += 2.0F * kick;
            bone.xRot += 0.35F * kick;
        } else {
            // Both sines are 0 at the phase boundary and at rest, so the pose never jumps.
            float dip = Mth.sin((time - FIRE_PHASE_END) / (1.0F - FIRE_PHASE_END) * Mth.PI);
            bone.y += 2.0F * dip;
            bone.zRot += 0.5F * dip;
            bone.xRot -= 0.25F * dip;
        }
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}

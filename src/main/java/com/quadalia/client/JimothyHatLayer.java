/*
 * Draws the hat model on a raccoon's head, but only for a raccoon that reports isJimothy. The hat
 * part is taken from the baked root once in the constructor. Each frame it is drawn in the head's
 * transform, so it follows the head's movement and rotation.
 */
package com.quadalia.client;

import com.quadalia.entity.RaccoonEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class JimothyHatLayer extends RenderLayer<RaccoonEntity, RaccoonModel> {

    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/jimothy_hat.png");

    private final ModelPart hat;

    public JimothyHatLayer(RenderLayerParent<RaccoonEntity, RaccoonModel> parent, ModelPart root) {
        super(parent);
        // The root passed in must have a child named hat.
        this.hat = root.getChild("hat");
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                       RaccoonEntity entity, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!entity.isJimothy()) return;

        poseStack.pushPose();
        // Applying the head part's transform inside the push/pop places the hat on the head
        // without leaking the transform to later layers.
        this.getParentModel().headPart().translateAndRotate(poseStack);
        // A cutout, no-cull render type draws both faces of the hat's quads and skips transparent
        // pixels.
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        hat.render(poseStack, buffer, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}

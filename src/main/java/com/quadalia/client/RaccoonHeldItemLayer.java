package com.quadalia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.quadalia.entity.RaccoonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** The item in the raccoon's main hand, carried at its head (so it moves with the head). */
public class RaccoonHeldItemLayer extends RenderLayer<RaccoonEntity, RaccoonModel> {

    public RaccoonHeldItemLayer(RenderLayerParent<RaccoonEntity, RaccoonModel> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, RaccoonEntity raccoon,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        ItemStack stack = raccoon.getMainHandItem();
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        // Seated on the head like the hat, then moved to the snout and turned into place
        // (the Y turn before the X turn).
        getParentModel().headPart().translateAndRotate(poseStack);
        poseStack.translate(-0.62F, 0.05F, 0.0F);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
        Minecraft.getInstance().getItemRenderer().renderStatic(raccoon, stack, ItemDisplayContext.GROUND, false,
                poseStack, buffer, raccoon.level(), packedLight, OverlayTexture.NO_OVERLAY, raccoon.getId());
        poseStack.popPose();
    }
}

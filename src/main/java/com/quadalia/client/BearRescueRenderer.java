/*
 * Draws the Rescue Bear on the bear rig with the bear texture. The whole model is scaled up 4.5
 * times before the base mob scaling.
 */
package com.quadalia.client;

import com.quadalia.entity.BearRescueEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders Rescue Bears with the bear texture on the bear rig, scaled up by
 * {@link #SCALE}.
 */
public class BearRescueRenderer extends MobRenderer<BearRescueEntity, BearRescueModel> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/bear.png");
    public static final float SCALE = 4.5f;

    public BearRescueRenderer(EntityRendererProvider.Context context) {
        // Bakes BearModel's layer, so this bear shares the rig with the ordinary bear; the shadow
        // of 1.35 equals the bear's 0.3 × 4.5.
        super(context, new BearRescueModel(context.bakeLayer(BearModel.LAYER_LOCATION)), 1.35f);
    }

    @Override
    protected void scale(BearRescueEntity bear, PoseStack poseStack, float partialTick) {
        // Applied before the base scale, so whatever the base applies multiplies on top of this
        // factor.
        poseStack.scale(SCALE, SCALE, SCALE);
        super.scale(bear, poseStack, partialTick);
    }

    @Override
    public ResourceLocation getTextureLocation(BearRescueEntity bear) {
        return TEXTURE;
    }
}

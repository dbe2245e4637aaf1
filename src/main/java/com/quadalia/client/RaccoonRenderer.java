package com.quadalia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.quadalia.entity.RaccoonEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** The raccoon: its model turned a quarter turn (it faces -X), Jimothy drawn larger and hatted. */
public class RaccoonRenderer extends MobRenderer<RaccoonEntity, RaccoonModel> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/raccoon.png");

    public RaccoonRenderer(EntityRendererProvider.Context context) {
        super(context, new RaccoonModel(context.bakeLayer(RaccoonModel.LAYER_LOCATION)), 0.5F);
        // Layers draw in the order added: the held item, then the hat.
        addLayer(new RaccoonHeldItemLayer(this));
        addLayer(new JimothyHatLayer(this, context.bakeLayer(JimothyHatModel.LAYER_LOCATION)));
    }

    @Override
    protected void setupRotations(RaccoonEntity entity, PoseStack poseStack, float bob, float bodyRot,
                                  float partialTick, float scale) {
        super.setupRotations(entity, poseStack, bob, bodyRot, partialTick, scale);
        // The quarter turn goes on top of the body yaw.
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
    }

    @Override
    protected void scale(RaccoonEntity entity, PoseStack poseStack, float partialTick) {
        if (entity.isJimothy()) poseStack.scale(1.45F, 1.45F, 1.45F);
    }

    @Override
    public ResourceLocation getTextureLocation(RaccoonEntity entity) {
        return TEXTURE;
    }
}

package com.quadalia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quadalia.entity.ArmoredBear;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Armour overlay for an {@link ArmoredBear}: while the bear is armoured, the parent's model is
 * drawn a second time, in the pose the body was just drawn in, with the armour texture.
 */
public class BearArmorLayer<T extends LivingEntity & ArmoredBear, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ResourceLocation texture;

    public BearArmorLayer(RenderLayerParent<T, M> parent, ResourceLocation texture) {
        super(parent);
        this.texture = texture;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!entity.isArmored()) return;
        renderColoredCutoutModel(getParentModel(), texture, poseStack, buffer, packedLight, entity, 0xFFFFFFFF);
    }
}

/*
 * Draws the bear through the standard mob pipeline, with a BearModel baked from its layer and one
 * fixed texture. It also adds a BearArmorLayer that draws over the bear using its own separate
 * armor texture.
 */
package com.quadalia.client;

import com.quadalia.entity.BearEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * The bear renderer: the bear texture, with worn armor drawn by an extra
 * armor layer.
 */
public class BearRenderer extends MobRenderer<BearEntity, BearModel> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/bear.png");

    public BearRenderer(EntityRendererProvider.Context context) {
        // 0.3f is the shadow radius in blocks; BearRescueRenderer scales this figure up for its
        // larger bear.
        super(context, new BearModel(context.bakeLayer(BearModel.LAYER_LOCATION)), 0.3f);
        addLayer(new BearArmorLayer<>(this, ResourceLocation.fromNamespaceAndPath(
                "quadalia", "textures/entity/bear_armor.png")));
    }

    @Override
    public ResourceLocation getTextureLocation(BearEntity entity) {
        return TEXTURE;
    }
}

/*
 * Draws the trader mob as the shared bear model with the bear texture; MobRenderer handles
 * placement, animation and shadow, and this class only supplies the model and texture.
 */
package com.quadalia.client;

import com.quadalia.entity.BearTraderEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BearTraderRenderer extends MobRenderer<BearTraderEntity, BearTraderModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/bear.png");

    public BearTraderRenderer(EntityRendererProvider.Context context) {
        // Bakes the same BearModel layer the worker renderer uses, so both mobs share geometry;
        // 0.40F is the shadow radius handed to MobRenderer.
        super(context, new BearTraderModel(context.bakeLayer(BearModel.LAYER_LOCATION)), 0.40F);
    }

    @Override
    public ResourceLocation getTextureLocation(BearTraderEntity trader) {
        return TEXTURE;
    }
}

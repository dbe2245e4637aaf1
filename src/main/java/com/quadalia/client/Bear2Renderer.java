/*
 * Draws Bear2 with Bear2Model baked from its layer, a fixed skin and an armor overlay layer.
 */
package com.quadalia.client;

import com.quadalia.entity.Bear2Entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-side renderer for Bear2, with its own texture and an armor layer.
 */
public class Bear2Renderer extends MobRenderer<Bear2Entity, Bear2Model> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/bear2.png");

    public Bear2Renderer(EntityRendererProvider.Context context) {
        // The last argument is the shadow radius.
        super(context, new Bear2Model(context.bakeLayer(Bear2Model.LAYER_LOCATION)), 0.4F);
        // The armor layer draws over the base model with a separate texture.
        addLayer(new BearArmorLayer<>(this,
                ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/bear2_armor.png")));
    }

    @Override
    public ResourceLocation getTextureLocation(Bear2Entity entity) {
        // Every Bear2 uses the same skin, whatever its state.
        return TEXTURE;
    }
}

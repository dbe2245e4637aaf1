/*
 * Draws the Bear Enemy through the standard mob pipeline. It uses a BearEnemyModel baked from that
 * model's own layer, one fixed texture and a shadow radius of 0.7.
 */
package com.quadalia.client;

import com.quadalia.entity.BearEnemyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Bear Enemy renderer; stock mob rendering. */
public class BearEnemyRenderer extends MobRenderer<BearEnemyEntity, BearEnemyModel> {
    /**
     * Every Bear Enemy gets this same texture, because getTextureLocation ignores the entity it is
     * given.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/bear_enemy.png");

    public BearEnemyRenderer(EntityRendererProvider.Context context) {
        super(context, new BearEnemyModel(context.bakeLayer(BearEnemyModel.LAYER_LOCATION)), 0.7f);
    }

    @Override
    public ResourceLocation getTextureLocation(BearEnemyEntity entity) {
        return TEXTURE;
    }
}

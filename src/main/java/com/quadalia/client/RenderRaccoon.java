/*
 * Draws the raccoon entity with a fixed texture, a shadow size of 0.5 and two extra layers, one
 * for a held item and one for a hat. A quarter turn is added after the inherited rotation.
 * Raccoons for which isJimothy() is true are scaled by 1.45 on every axis.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityRaccoon;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

public class RenderRaccoon extends RenderLiving<EntityRaccoon> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("quadalia", "textures/entity/raccoon.png");

    public RenderRaccoon(RenderManager manager) {
        super(manager, new ModelRaccoon(), 0.5F);
        // Both layers receive this renderer. The held-item layer is added before the hat layer.
        func_177094_a(new LayerRaccoonHeldItem(this));
        func_177094_a(new LayerJimothyHat(this));
    }

    @Override
    protected void func_77043_a(EntityRaccoon entity, float age, float yaw, float partialTicks) {
        // The inherited rotation runs first, so the 90-degree turn is stacked on top of it rather
        // than replacing it.
        super.func_77043_a(entity, age, yaw, partialTicks);
        // Turn the model a quarter turn about the vertical axis.
        GlStateManager.func_179114_b(90.0F, 0.0F, 1.0F, 0.0F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityRaccoon entity) {
        return TEXTURE;
    }

    @Override
    protected void func_77041_b(EntityRaccoon entity, float partialTickTime) {
        // Raccoons other than Jimothy get no scaling from this override and draw at model size.
        if (entity.isJimothy()) {
            // Jimothy renders larger.
            GlStateManager.func_179152_a(1.45F, 1.45F, 1.45F);
        }
    }
}

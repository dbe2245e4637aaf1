package com.quadalia.client;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

/** Jimothy's hat (64x32 texture). */
public class ModelJimothyHat extends ModelBase {

    private final ModelRenderer hat;

    public ModelJimothyHat() {
        this.field_78090_t = 64;
        this.field_78089_u = 32;

        this.hat = new ModelRenderer(this);
        // The pivot sits at the origin, so the cube coordinates are relative to the caller's
        // transform.
        this.hat.func_78793_a(0.0F, 0.0F, 0.0F);

        // brim, then crown on top of it
        this.hat.func_78784_a(0, 0).func_78789_a(-6.0F, -5.0F, -5.0F, 8, 1, 10);
        // The crown's bottom at y=-5 meets the brim's top, inset 1 unit in X and 2 in Z.
        this.hat.func_78784_a(0, 12).func_78789_a(-5.0F, -11.0F, -3.0F, 6, 6, 6);
    }

    /** Draws the hat mesh; the caller owns the transform. */
    public void renderHat(float scale) {
        hat.func_78785_a(scale);
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        // Static mesh.
        hat.func_78785_a(scale);
    }
}

package com.quadalia.client;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

/**
 * The worker's hardhat: a crowned dome plus the wide brim, both drawn from one
 * renderer placed over the bear's head.
 */
public class ModelWorkerHat extends ModelBase {
    // Rotation point of the hat in the bear's model space.
    private static final float HAT_X = 5.0f;
    private static final float HAT_Y = -13.0f;
    private static final float HAT_Z = -7.5f;

    private final ModelRenderer hat;

    public ModelWorkerHat() {
        field_78090_t = 16;
        field_78089_u = 16;

        hat = new ModelRenderer(this);
        // Pivot for both boxes, so moving it moves crown and brim together.
        hat.func_78793_a(HAT_X, HAT_Y, HAT_Z);
        // Crown, then the brim just below it.
        hat.func_78784_a(0, 0).func_78789_a(-3.5f, -3.0f, -3.5f, 7, 3, 7);
        // The brim spans x -4.5..4.5 and z -5..4. That is one unit past the crown at each side,
        // 1.5 in front and 0.5 behind, and it overlaps the crown's base.
        hat.func_78784_a(0, 0).func_78789_a(-4.5f, -0.5f, -5.0f, 9, 1, 9);
    }

    /**
     * Renders the hardhat in model space. No rotation is applied, which keeps
     * the brim horizontal.
     */
    public void renderHat(float scale) {
        hat.func_78785_a(scale);
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        hat.func_78785_a(scale);
    }
}

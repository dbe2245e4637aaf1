package com.quadalia.client;

import com.quadalia.entity.EntityBearWorker;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/**
 * {@link ModelBear} variant that rocks the bone forward with a sine-eased swing
 * while the worker strikes (swingTicks > 0).
 */
public class ModelBearWorker extends ModelBear {

    /** Forward lean at the swing apex, radians (~31.5 degrees). */
    private static final float SWING_LEAN = 0.55F;

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale, Entity entity) {
        // Reset the lean before ModelBear animates.
        bone.field_78795_f = 0.0F;
        // super runs after the reset, so any pitch it sets is kept and the swing adds on top.
        super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks,
                netHeadYaw, headPitch, scale, entity);
        if (!(entity instanceof EntityBearWorker)) return;

        int swingTicks = ((EntityBearWorker) entity).getSwingTicks();
        if (swingTicks <= 0) return;
        // Swing progress over a 12-tick swing.
        float phase = 1.0F - (swingTicks / 12.0F);
        bone.field_78795_f += MathHelper.func_76126_a(phase * (float) Math.PI) * SWING_LEAN;
    }
}

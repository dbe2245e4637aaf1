package com.quadalia.client;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/** Held gun model, posed by a fire recoil animation. */
public class ModelBearGun extends ModelBase {

    /** Fraction of the cycle after firing spent kicking back; the rest is the recovery dip. */
    private static final float FIRE_PHASE_END = 0.2F;

    /**
     * Sole root part holding every gun cube.
     */
    private final ModelRenderer bone;

    public ModelBearGun() {
        this.field_78090_t = 64;
        this.field_78089_u = 64;

        this.bone = new ModelRenderer(this);
        this.bone.func_78793_a(2.0F, -7.5F, 5.0F);

        this.bone.func_78784_a(26, 32).func_78789_a(-5.0F, -2.0F, -1.0F, 2, 2, 2);
        this.bone.func_78784_a(0, 28).func_78789_a(-5.0F, 2.0F, -10.0F, 2, 2, 11);
        this.bone.func_78784_a(26, 28).func_78789_a(-3.0F, 2.0F, -12.0F, 2, 2, 2);
        this.bone.func_78784_a(0, 0).func_78789_a(-3.0F, 0.0F, -10.0F, 2, 2, 12);
        this.bone.func_78784_a(34, 26).func_78789_a(-1.0F, -2.0F, -1.0F, 2, 2, 2);
        this.bone.func_78784_a(0, 14).func_78789_a(-1.0F, 2.0F, -10.0F, 2, 2, 12);
        this.bone.func_78784_a(28, 0).func_78789_a(-3.0F, 4.0F, -10.0F, 2, 2, 11);
        this.bone.func_78784_a(28, 13).func_78789_a(-3.0F, 6.0F, -10.0F, 2, 11, 2);
    }

    /**
     * Recoil pose: a sharp backward kick right after firing, then a slow dip as the
     * gun recovers. {@code progress} is 1 just after firing; it is clamped to 0..1.
     */
    public void setupAnim(float progress) {
        // Back to the constructor's rest pose on each call, since both branches add to it.
        this.bone.field_78800_c = 2.0F;
        this.bone.field_78797_d = -7.5F;
        this.bone.field_78798_e = 5.0F;
        this.bone.field_78795_f = 0.0F;
        this.bone.field_78796_g = 0.0F;
        this.bone.field_78808_h = 0.0F;

        float recoil = MathHelper.func_76131_a(progress, 0.0F, 1.0F);
        // time runs from 0 just after firing to 1 at rest.
        float time = 1.0F - recoil;
        if (time < FIRE_PHASE_END) {
            // e.g. time 0.1 gives kickTime 0.5 and kick 1, so Z gains 2 and pitch gains 0.35 rad.
            float kickTime = time / FIRE_PHASE_END;
            float kick = MathHelper.func_76126_a(kickTime * (float) Math.PI);
            this.bone.field_78798_e += 2.0F * kick;
            this.bone.field_78795_f += 0.35F * kick;
        } else {
            // e.g. time 0.6 gives catchTime 0.5 and dip 1: Y +2, roll +0.5, pitch -0.25 rad. Both
            // sines are 0 at the phase boundary and at time 1, so the pose never jumps and ends at
            // rest.
            float catchTime = (time - FIRE_PHASE_END) / (1.0F - FIRE_PHASE_END);
            float dip = MathHelper.func_76126_a(catchTime * (float) Math.PI);
            this.bone.field_78797_d += 2.0F * dip;
            this.bone.field_78808_h += 0.5F * dip;
            this.bone.field_78795_f -= 0.25F * dip;
        }
    }

    /** Renders the gun with its current pose; callers set up the transform. */
    public void renderGun(float scale) {
        this.bone.func_78785_a(scale);
    }

    /**
     * Draws whatever pose the last setupAnim call left; nothing here resets it.
     */
    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        // No entity-driven animation here; the pose comes from setupAnim.
        this.bone.func_78785_a(scale);
    }
}

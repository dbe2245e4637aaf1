/*
 * Builds a larger bear mesh on a 128x128 texture, again as cubes on one ModelRenderer, and
 * animates that part with roll, pitch and a vertical bob. func_78087_a resets height, pitch and
 * roll to fixed rest values and then adds the idle and walking offsets. It reuses ModelBear2.wave
 * and ModelBear2.triangle for its waveforms, so those helpers set the shape of every motion here.
 * func_78088_a poses the model and then draws it.
 */
package com.quadalia.client;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

/**
 * Enemy bear model. Like {@link ModelBear2} every cube rides one root pivot,
 * which is animated with roll, pitch and a walking bob.
 */
public class ModelBearEnemy extends ModelBase {

    /**
     * The only part; every cube below is added to it.
     */
    private final ModelRenderer bone;

    /**
     * Added to field_78797_d while walking, at most one unit, when triangle reaches 1.
     */
    private static final float WALK_BOB = -1.0F;
    /**
     * Degrees; each is multiplied by 0.017453292 (pi/180) where it is applied.
     */
    private static final float IDLE_ROLL = 3.0F, IDLE_PITCH = 2.0F, WALK_ROLL = 7.0F;

    public ModelBearEnemy() {
        this.field_78090_t = 128;
        this.field_78089_u = 128;

        this.bone = new ModelRenderer(this);
        // The y of -7 is the rest value that func_78087_a restores each frame.
        this.bone.func_78793_a(0.0F, -7.0F, -6.0F);

        // body parts; paws end at y=31
        this.bone.func_78784_a(0, 0).func_78789_a(-8.0F, 7.0F, -2.0F, 16, 20, 16);
        this.bone.func_78784_a(0, 41).func_78789_a(-6.0F, -3.0F, 1.0F, 11, 10, 11);
        this.bone.func_78784_a(52, 48).func_78789_a(-8.0F, 27.0F, 12.0F, 2, 4, 2);
        this.bone.func_78784_a(44, 54).func_78789_a(-8.0F, 27.0F, -2.0F, 2, 4, 2);
        this.bone.func_78784_a(44, 48).func_78789_a(6.0F, 27.0F, 12.0F, 2, 4, 2);
        this.bone.func_78784_a(60, 41).func_78789_a(-1.0F, 25.0F, 14.0F, 2, 2, 2);
        this.bone.func_78784_a(52, 54).func_78789_a(6.0F, 27.0F, -2.0F, 2, 4, 2);
        this.bone.func_78784_a(44, 41).func_78789_a(-3.0F, 1.0F, -2.0F, 5, 4, 3);
        this.bone.func_78784_a(0, 0).func_78789_a(4.0F, -4.0F, 4.0F, 2, 2, 2);
        this.bone.func_78784_a(0, 0).func_78789_a(-7.0F, -4.0F, 3.0F, 2, 2, 2);
        // arms
        this.bone.func_78784_a(-2, 0).func_78789_a(-12.0F, 15.0F, 5.0F, 4, 2, 2);
        this.bone.func_78784_a(2, 0).func_78789_a(8.0F, 14.0F, 5.0F, 4, 2, 2);
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch, float scale, Entity entity) {
        super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        // Rest values are assigned before the += steps below, so no offset builds up between
        // frames.
        bone.field_78797_d = -7.0F;
        bone.field_78795_f = 0.0F;
        bone.field_78808_h = 0.0F;

        // Idle: slow roll sway plus a gentle forward rock.
        bone.field_78808_h += IDLE_ROLL * ModelBear2.wave(ageInTicks, 48.0F) * 0.017453292F;
        // triangle only ranges from 0 to 1 here, so this pitch goes between 0 and 2 degrees and
        // never tips the other way.
        bone.field_78795_f += IDLE_PITCH * ModelBear2.triangle(ageInTicks, 24.0F) * 0.017453292F;

        if (limbSwingAmount > 0.01F) {
            // Gives -7 degrees at the cycle start and +7 at tick 5 of the 10-tick cycle, added to
            // the idle roll.
            float roll = -WALK_ROLL + 2.0F * WALK_ROLL * ModelBear2.triangle(ageInTicks, 10.0F);
            bone.field_78808_h += roll * 0.017453292F;
            // Five-tick period, so the bob runs twice per walking roll cycle.
            bone.field_78797_d += WALK_BOB * ModelBear2.triangle(ageInTicks, 5.0F);
        }
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        // Poses with this frame's arguments, then draws the single part with its cubes.
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        bone.func_78785_a(scale);
    }
}

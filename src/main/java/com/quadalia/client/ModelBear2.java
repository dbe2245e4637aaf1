/*
 * Builds a bear mesh whose cubes all hang off one ModelRenderer and animates that single part by
 * moving and rolling it. Each call to func_78087_a first puts the part back at its rest height and
 * zero roll, then adds an idle sway and, while walking, a faster roll and bob, so offsets never
 * carry over between frames. func_78088_a poses the model and then draws it. The static wave
 * helpers are package-visible and ModelBearEnemy calls them too, so changing them changes both
 * models.
 */
package com.quadalia.client;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

/**
 * Single-bone bear model: every cube rides the root pivot, which is animated
 * with a roll sway and a vertical bob.
 */
public class ModelBear2 extends ModelBase {

    /**
     * Holds every cube, so drawing it draws the whole model and moving it moves all of it
     * together.
     */
    private final ModelRenderer bone;

    /**
     * Offsets added to field_78797_d; both are negative, so they lower that value as their wave
     * rises.
     */
    private static final float IDLE_RISE = -0.3F, WALK_BOB = -0.8F;
    /**
     * Amplitudes in degrees, converted to radians where used.
     */
    private static final float IDLE_ROLL = 2.5F, WALK_ROLL = 10.0F;

    public ModelBear2() {
        // Set before the ModelRenderer is created, because it takes the texture size from the
        // model.
        this.field_78090_t = 64;
        this.field_78089_u = 64;

        this.bone = new ModelRenderer(this);
        // The y of 24 is the rest value that func_78087_a restores every frame.
        this.bone.func_78793_a(-24.0F, 24.0F, 0.0F);

        this.bone.func_78784_a(48, 31).func_78789_a(30.0F, -2.0F, -8.0F, 2, 2, 2);
        this.bone.func_78784_a(0, 0).func_78789_a(16.0F, -17.0F, -8.0F, 16, 15, 16);
        this.bone.func_78784_a(48, 35).func_78789_a(16.0F, -2.0F, -8.0F, 2, 2, 2);
        this.bone.func_78784_a(0, 55).func_78789_a(29.0F, -22.0F, -14.0F, 2, 2, 2);
        this.bone.func_78784_a(48, 51).func_78789_a(17.0F, -22.0F, -14.0F, 2, 2, 2);
        this.bone.func_78784_a(48, 47).func_78789_a(24.0F, -5.0F, 8.0F, 2, 2, 2);
        this.bone.func_78784_a(48, 43).func_78789_a(30.0F, -2.0F, 6.0F, 2, 2, 2);
        this.bone.func_78784_a(0, 31).func_78789_a(18.0F, -21.0F, -15.0F, 12, 9, 12);
        this.bone.func_78784_a(48, 39).func_78789_a(16.0F, -2.0F, 6.0F, 2, 2, 2);
    }

    /** 0..1..0 ramp: one full oscillation every {@code period} ticks. */
    static float triangle(float ticks, float period) {
        // The position in the cycle, from 0 to 1, rising then falling; e.g. period 20: ticks 5
        // gives 0.5, ticks 10 gives 1, ticks 15 gives 0.5. For negative ticks Java's % keeps the
        // sign and the first branch returns a negative value.
        float x = (ticks % period) / period;
        return x < 0.5F ? x * 2.0F : (1.0F - x) * 2.0F;
    }

    /** -1..1 triangle wave with the given period in ticks. */
    static float wave(float ticks, float period) {
        // Three linear pieces that join without jumps: period 40 gives 0 at tick 0, 1 at tick 10,
        // 0 at tick 20, -1 at tick 30, and back toward 0 at tick 40.
        float x = (ticks % period) / period;
        if (x < 0.25F) return x * 4.0F;
        if (x < 0.75F) return 2.0F - x * 4.0F;
        return x * 4.0F - 4.0F;
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch, float scale, Entity entity) {
        super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        // Assigns rest values before the += steps below; without this the sway would add up frame
        // after frame.
        bone.field_78797_d = 24.0F;
        bone.field_78808_h = 0.0F;

        // Idle: slow roll sway plus a small bob.
        bone.field_78808_h += IDLE_ROLL * wave(ageInTicks, 40.0F) * 0.017453292F;
        // Bob reaches 0.3 units at the middle of each 20-tick cycle.
        bone.field_78797_d += IDLE_RISE * triangle(ageInTicks, 20.0F);

        // Walking: faster roll and bob on top of the idle motion.
        if (limbSwingAmount > 0.01F) {
            // Maps triangle's 0..1 onto -10..+10 degrees: -10 at the cycle start, +10 at tick 6 of
            // 12.
            float roll = -WALK_ROLL + 2.0F * WALK_ROLL * triangle(ageInTicks, 12.0F);
            bone.field_78808_h += roll * 0.017453292F;
            // Six-tick period, so two bobs happen during each 12-tick roll cycle.
            bone.field_78797_d += WALK_BOB * triangle(ageInTicks, 6.0F);
        }
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        // Poses with the current arguments before drawing, so each draw shows that frame's
        // animation.
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        bone.func_78785_a(scale);
    }
}

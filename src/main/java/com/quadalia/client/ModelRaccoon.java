/*
 * Builds a raccoon from seven separate root parts and poses them each frame: head tracking, a walk
 * gait on the legs, a tail sway and, for a dancing EntityRaccoon, a hop with head, tail and leg
 * motion on top. func_78087_a always calls resetPose first, because the dance lowers heights with
 * -= and would otherwise drift further each frame. func_78088_a poses the model and then draws all
 * seven parts. headPart hands out the live head renderer.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityRaccoon;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/**
 * Raccoon model: body, head, tail and four legs, each its own root part.
 * Walks with a diagonal leg gait, sways its tail and has a dance pose.
 */
public class ModelRaccoon extends ModelBase {

    /**
     * Each is a root part drawn on its own, so moving one never moves another.
     */
    private final ModelRenderer body, head, tail;
    private final ModelRenderer legRearLeft, legRearRight, legFrontLeft, legFrontRight;

    public ModelRaccoon() {
        this.field_78090_t = 128;
        this.field_78089_u = 128;

        this.body = new ModelRenderer(this);
        // Each pivot set below matches the rest value that resetPose puts back.
        this.body.func_78793_a(0.0F, 24.0F, 0.0F);
        this.body.func_78784_a(0, 0).func_78789_a(-8.0F, -14.0F, -7.0F, 21, 10, 14);

        this.head = new ModelRenderer(this);
        this.head.func_78793_a(-8.0F, 15.0F, 0.0F);
        this.head.field_78809_i = true;
        this.head.func_78784_a(0, 43).func_78789_a(-4.0F, -4.0F, -6.0F, 4, 8, 12);
        this.head.func_78784_a(32, 43).func_78789_a(-8.0F, -1.0F, -5.0F, 5, 5, 10);
        this.head.func_78784_a(40, 58).func_78789_a(-3.0F, -6.0F, 4.0F, 1, 2, 2);
        this.head.func_78784_a(46, 58).func_78789_a(-3.0F, -6.0F, -6.0F, 1, 2, 2);

        this.tail = new ModelRenderer(this);
        this.tail.func_78793_a(13.0F, 15.0F, 0.0F);
        this.tail.func_78784_a(0, 24).func_78789_a(0.0F, -4.0F, -6.0F, 15, 7, 12);

        this.legRearLeft = new ModelRenderer(this);
        this.legRearLeft.func_78793_a(11.0F, 20.0F, 6.0F);
        this.legRearLeft.func_78784_a(54, 24).func_78789_a(-1.0F, 0.0F, -1.0F, 2, 4, 2);

        this.legRearRight = new ModelRenderer(this);
        this.legRearRight.func_78793_a(11.0F, 20.0F, -5.0F);
        this.legRearRight.func_78784_a(54, 30).func_78789_a(-1.0F, 0.0F, -1.0F, 2, 4, 2);

        this.legFrontLeft = new ModelRenderer(this);
        this.legFrontLeft.func_78793_a(-6.0F, 20.0F, 6.0F);
        this.legFrontLeft.func_78784_a(54, 36).func_78789_a(-1.0F, 0.0F, -1.0F, 2, 4, 2);

        this.legFrontRight = new ModelRenderer(this);
        this.legFrontRight.func_78793_a(-6.0F, 20.0F, -6.0F);
        this.legFrontRight.func_78784_a(32, 58).func_78789_a(-1.0F, 0.0F, -1.0F, 2, 4, 2);
    }

    /**
     * Returns the live renderer; the next func_78087_a overwrites its height, yaw and roll.
     */
    public ModelRenderer headPart() {
        return head;
    }

    /** Restores the rest heights and clears the animated angles. */
    private void resetPose() {
        // Resets only heights, yaw and roll, the only values the animation changes; x, z and pitch
        // keep their construction values.
        body.field_78797_d = 24.0F;
        head.field_78797_d = 15.0F;
        tail.field_78797_d = 15.0F;
        legRearLeft.field_78797_d = 20.0F;
        legRearRight.field_78797_d = 20.0F;
        legFrontLeft.field_78797_d = 20.0F;
        legFrontRight.field_78797_d = 20.0F;
        head.field_78796_g = 0.0F;
        head.field_78808_h = 0.0F;
        tail.field_78796_g = 0.0F;
        tail.field_78808_h = 0.0F;
        legRearLeft.field_78808_h = 0.0F;
        legRearRight.field_78808_h = 0.0F;
        legFrontLeft.field_78808_h = 0.0F;
        legFrontRight.field_78808_h = 0.0F;
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch, float scale, Entity entity) {
        super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        // Runs after super and before any += or -= below, so each frame starts from rest.
        resetPose();

        // The model faces -X, so head pitch is a roll around Z.
        head.field_78796_g = netHeadYaw * 0.017453292F;
        // Example: a headPitch of 30 degrees gives a roll of about -0.524 radians.
        head.field_78808_h = -headPitch * 0.017453292F;

        // Walk cycle: diagonal leg pairs swing together, opposite pairs out of phase.
        float swing = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.2F * limbSwingAmount;
        // cos(a + pi) equals -cos(a), so this is always the negative of swing; with limbSwing 0
        // and limbSwingAmount 1, swing is 1.2 and this is -1.2.
        float swingOpposite = MathHelper.func_76134_b(limbSwing * 0.6662F + (float) Math.PI) * 1.2F * limbSwingAmount;
        // The legs swing in roll (field_78808_h), like the head pitch, because the model faces -X.
        legFrontLeft.field_78808_h = swing;
        legRearRight.field_78808_h = swing;
        legFrontRight.field_78808_h = swingOpposite;
        legRearLeft.field_78808_h = swingOpposite;

        // Idle tail sway.
        tail.field_78796_g = MathHelper.func_76126_a(ageInTicks * 0.12F) * 0.12F;
        // Tail roll stays between 0.09 and 0.21 around a resting lift of 0.15.
        tail.field_78808_h = 0.15F + MathHelper.func_76126_a(ageInTicks * 0.08F) * 0.06F;

        // instanceof is false for null, so a null entity gets only the walk and idle pose.
        if (entity instanceof EntityRaccoon && ((EntityRaccoon) entity).isDancing()) {
            // Dance: whole-body hop, head bob, wide tail wag and leg kicks.
            float beat = ageInTicks * 0.7F;
            // abs keeps the hop at 0 to 3, so parts only move one way; it repeats each pi/0.7
            // (about 4.5) ticks.
            float hop = Math.abs(MathHelper.func_76126_a(beat)) * 3.0F;
            // The same amount is taken from all seven heights, so the whole body moves as one
            // block.
            body.field_78797_d -= hop;
            head.field_78797_d -= hop;
            tail.field_78797_d -= hop;
            legRearLeft.field_78797_d -= hop;
            legRearRight.field_78797_d -= hop;
            legFrontLeft.field_78797_d -= hop;
            legFrontRight.field_78797_d -= hop;

            head.field_78796_g += MathHelper.func_76126_a(beat * 2.0F) * 0.5F;
            head.field_78808_h += MathHelper.func_76134_b(beat) * 0.25F;
            // Plain = here drops the idle tail sway, while the head above adds to its tracking
            // angle.
            tail.field_78796_g = MathHelper.func_76126_a(beat * 3.0F) * 0.8F;
            tail.field_78808_h = 0.5F + MathHelper.func_76134_b(beat * 3.0F) * 0.4F;
            // Up to ±0.9 is added to front-left and rear-right and taken from the other two, so
            // the diagonal pairs keep moving together.
            float kick = MathHelper.func_76126_a(beat) * 0.9F;
            legFrontLeft.field_78808_h += kick;
            legFrontRight.field_78808_h -= kick;
            legRearLeft.field_78808_h -= kick;
            legRearRight.field_78808_h += kick;
        }
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        // Poses first so the seven draws below all use this frame's pose.
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        body.func_78785_a(scale);
        head.func_78785_a(scale);
        tail.func_78785_a(scale);
        legRearLeft.func_78785_a(scale);
        legRearRight.func_78785_a(scale);
        legFrontLeft.func_78785_a(scale);
        legFrontRight.func_78785_a(scale);
    }
}

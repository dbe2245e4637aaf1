/*
 * Builds a bear figure out of boxes and poses it every frame. The constructor lays out the back
 * legs, claws, torso, arms and head, and attaches each one to a single root part, bear. On each
 * call, restPose puts the rotations and the claw and root offsets back to their built values. A
 * fixed chain of RealBearBoss* pose layers then adjusts those values for an EntityRealBearBoss.
 * func_78088_a runs that chain and then draws only bear, which carries every other part.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityRealBearBoss;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelRealBearBoss extends ModelBase {
    /**
     * Each part is public and final. The pose layers receive this model, and because these
     * references never change after the constructor, only the parts' fields vary from frame to
     * frame.
     */
    public final ModelRenderer bear;
    public final ModelRenderer leftBackLeg;
    public final ModelRenderer leftBackClaws;
    public final ModelRenderer rightBackLeg;
    public final ModelRenderer rightBackClaws;
    public final ModelRenderer torso;
    public final ModelRenderer leftArm;
    public final ModelRenderer rightArm;
    public final ModelRenderer head;

    /**
     * These equal the second and third arguments of both claws' func_78793_a calls in the
     * constructor, so restPose puts the claws back where they were built. Changing a claw's
     * constructor placement without changing these makes the claws snap to a different spot on the
     * first posed frame.
     */
    private static final float CLAW_REST_Y = -0.75F;
    private static final float CLAW_REST_Z = -3.25F;

    public ModelRealBearBoss() {
        field_78090_t = 128;
        field_78089_u = 128;

        // bear gets no boxes of its own. It is the only part drawn in func_78088_a, and the 24.0F
        // given here is the same Y that restPose writes back into its field_78797_d.
        bear = new ModelRenderer(this);
        bear.func_78793_a(0.0F, 24.0F, 0.0F);

        leftBackLeg = new ModelRenderer(this);
        leftBackLeg.func_78793_a(-4.5F, -11.5F, 0.8333F);
        leftBackLeg.func_78784_a(70, 73).func_78790_a(-4.5F, -0.5F, -1.8333F, 9, 11, 3, 0.0F);
        leftBackLeg.func_78784_a(82, 18).func_78790_a(-2.5F, -0.5F, -1.8333F, 5, 11, 5, 0.0F);
        leftBackLeg.func_78784_a(66, 0).func_78790_a(-3.5F, -1.5F, -2.8333F, 7, 13, 5, 0.0F);
        bear.func_78792_a(leftBackLeg);

        // The claws hang from bear rather than from the back legs, so turning a leg does not carry
        // its claws along. restPose resets the claws separately.
        leftBackClaws = new ModelRenderer(this);
        leftBackClaws.func_78793_a(-4.5F, -0.75F, -3.25F);
        leftBackClaws.func_78784_a(62, 55).func_78790_a(1.5F, -0.25F, -1.75F, 1, 1, 2, 0.0F);
        leftBackClaws.func_78784_a(0, 92).func_78790_a(1.5F, -1.25F, 0.25F, 1, 2, 1, 0.0F);
        leftBackClaws.func_78784_a(4, 92).func_78790_a(-0.5F, -1.25F, 0.25F, 1, 2, 1, 0.0F);
        leftBackClaws.func_78784_a(62, 58).func_78790_a(-0.5F, -0.25F, -1.75F, 1, 1, 2, 0.0F);
        leftBackClaws.func_78784_a(50, 89).func_78790_a(-2.5F, -0.25F, -1.75F, 1, 1, 2, 0.0F);
        leftBackClaws.func_78784_a(8, 92).func_78790_a(-2.5F, -1.25F, 0.25F, 1, 2, 1, 0.0F);
        bear.func_78792_a(leftBackClaws);

        rightBackLeg = new ModelRenderer(this);
        rightBackLeg.func_78793_a(6.5F, -11.5F, 0.8333F);
        rightBackLeg.func_78784_a(0, 78).func_78790_a(-4.5F, -0.5F, -1.8333F, 9, 11, 3, 0.0F);
        rightBackLeg.func_78784_a(70, 55).func_78790_a(-3.5F, -1.5F, -2.8333F, 7, 13, 5, 0.0F);
        rightBackLeg.func_78784_a(82, 34).func_78790_a(-2.5F, -0.5F, -1.8333F, 5, 11, 5, 0.0F);
        bear.func_78792_a(rightBackLeg);

        rightBackClaws = new ModelRenderer(this);
        rightBackClaws.func_78793_a(6.5F, -0.75F, -3.25F);
        rightBackClaws.func_78784_a(90, 9).func_78790_a(1.5F, -0.25F, -1.75F, 1, 1, 2, 0.0F);
        rightBackClaws.func_78784_a(12, 92).func_78790_a(1.5F, -1.25F, 0.25F, 1, 2, 1, 0.0F);
        rightBackClaws.func_78784_a(16, 92).func_78790_a(-0.5F, -1.25F, 0.25F, 1, 2, 1, 0.0F);
        rightBackClaws.func_78784_a(90, 12).func_78790_a(-0.5F, -0.25F, -1.75F, 1, 1, 2, 0.0F);
        rightBackClaws.func_78784_a(90, 15).func_78790_a(-2.5F, -0.25F, -1.75F, 1, 1, 2, 0.0F);
        rightBackClaws.func_78784_a(20, 92).func_78790_a(-2.5F, -1.25F, 0.25F, 1, 2, 1, 0.0F);
        bear.func_78792_a(rightBackClaws);

        torso = new ModelRenderer(this);
        torso.func_78793_a(1.0F, -22.25F, 0.5F);
        torso.func_78784_a(0, 29).func_78790_a(-10.0F, -10.75F, -5.5F, 20, 20, 11, 0.0F);
        torso.func_78784_a(0, 0).func_78790_a(-12.0F, -9.75F, -4.5F, 24, 20, 9, 0.0F);
        bear.func_78792_a(torso);

        leftArm = new ModelRenderer(this);
        leftArm.func_78793_a(-14.9167F, -27.0F, 0.3333F);
        leftArm.func_78784_a(40, 61).func_78790_a(-4.0833F, -2.0F, -3.3333F, 8, 15, 7, 0.0F);
        leftArm.func_78784_a(66, 18).func_78790_a(-4.0833F, 13.0F, -3.3333F, 1, 3, 7, 0.0F);
        leftArm.func_78784_a(88, 87).func_78790_a(2.9167F, 13.0F, -3.3333F, 1, 3, 6, 0.0F);
        leftArm.func_78784_a(82, 50).func_78790_a(-3.0833F, 13.0F, 2.6667F, 7, 3, 1, 0.0F);
        leftArm.func_78784_a(90, 0).func_78790_a(-2.0833F, 13.0F, -1.3333F, 4, 3, 3, 0.0F);
        leftArm.func_78784_a(90, 6).func_78790_a(-3.0833F, 13.0F, -3.3333F, 6, 3, 0, 0.0F);
        bear.func_78792_a(leftArm);

        rightArm = new ModelRenderer(this);
        rightArm.func_78793_a(14.375F, -27.75F, 0.5F);
        rightArm.func_78784_a(62, 29).func_78790_a(-1.375F, -1.25F, -3.5F, 3, 19, 7, 0.0F);
        rightArm.func_78784_a(38, 89).func_78790_a(1.625F, 1.75F, -1.5F, 3, 8, 3, 0.0F);
        rightArm.func_78784_a(56, 83).func_78790_a(1.625F, 12.75F, -1.5F, 3, 1, 3, 0.0F);
        rightArm.func_78784_a(24, 78).func_78790_a(4.625F, -0.25F, -2.5F, 2, 18, 5, 0.0F);
        bear.func_78792_a(rightArm);

        head = new ModelRenderer(this);
        head.func_78793_a(1.4375F, -34.25F, -0.625F);
        head.func_78784_a(0, 61).func_78790_a(-5.6875F, -6.75F, -3.375F, 11, 8, 9, 0.0F);
        head.func_78784_a(38, 83).func_78790_a(-3.4375F, -2.75F, -5.375F, 7, 4, 2, 0.0F);
        head.func_78784_a(56, 87).func_78790_a(3.5625F, -7.75F, -0.375F, 4, 3, 4, 0.0F);
        head.func_78784_a(72, 87).func_78790_a(-7.4375F, -7.75F, -0.375F, 4, 3, 4, 0.0F);
        bear.func_78792_a(head);
    }

    /**
     * Re-apply the resting transform each frame so any animation mutations do
     * not accumulate between renders/ticks.
     */
    private void restPose() {
        // The head, root, torso and both arms have all three rotation fields zeroed, so any layer
        // may turn them freely.
        head.field_78795_f = head.field_78796_g = head.field_78808_h = 0.0F;
        bear.field_78795_f = bear.field_78796_g = bear.field_78808_h = 0.0F;
        torso.field_78795_f = torso.field_78796_g = torso.field_78808_h = 0.0F;
        leftArm.field_78795_f = leftArm.field_78796_g = leftArm.field_78808_h = 0.0F;
        rightArm.field_78795_f = rightArm.field_78796_g = rightArm.field_78808_h = 0.0F;
        // Only field_78795_f is put back for the back legs. For the claws, field_78795_f is put
        // back along with two offsets. Any other field of these parts that a pose layer changes is
        // not restored by this method.
        leftBackLeg.field_78795_f = rightBackLeg.field_78795_f = 0.0F;
        leftBackClaws.field_78795_f = rightBackClaws.field_78795_f = 0.0F;
        leftBackClaws.field_78797_d = rightBackClaws.field_78797_d = CLAW_REST_Y;
        leftBackClaws.field_78798_e = rightBackClaws.field_78798_e = CLAW_REST_Z;
        // The root's X and Y return to 0 and 24, its built values. Its Z is not rewritten here.
        bear.field_78800_c = 0.0F;
        bear.field_78797_d = 24.0F;
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount,
            float ageInTicks, float netHeadYaw, float headPitch, float scale, Entity entity) {
        // The reset runs before the type check. An entity of any other type therefore returns here
        // with a fully reset model and is drawn in rest pose, not with values left by the previous
        // call.
        restPose();
        if (!(entity instanceof EntityRealBearBoss)) {
            return;
        }

        EntityRealBearBoss boss = (EntityRealBearBoss) entity;
        // Only the walk layer receives limbSwing, limbSwingAmount, netHeadYaw and headPitch. Every
        // later layer gets just the boss and ageInTicks, and scale is passed to none of them.
        RealBearBossWalk.pose(this, boss, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Layers are applied in order, so each later pose overrides earlier
        // ones where they touch the same parts.
        RealBearBossJump.pose(this, boss, ageInTicks);
        RealBearBossLaserArm.pose(this, boss, ageInTicks);
        RealBearBossBeamArm.pose(this, boss, ageInTicks);
        RealBearBossHook.pose(this, boss, ageInTicks);
        RealBearBossBrawl.pose(this, boss, ageInTicks);
        RealBearBossFlinch.pose(this, boss, ageInTicks);
        // Death is applied last so it takes precedence over everything else.
        RealBearBossStagger.pose(this, boss, ageInTicks);
        RealBearBossTaunt.pose(this, boss, ageInTicks);
        RealBearBossDeath.pose(this, boss, ageInTicks);
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount,
            float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // Posing happens inside the draw call, so callers need no separate posing step. Note that
        // the two methods order their arguments differently: entity is first here and last in
        // func_78087_a.
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        // Only bear is drawn. Every other part is reached through the func_78792_a link to bear
        // made in the constructor.
        bear.func_78785_a(scale);
    }
}

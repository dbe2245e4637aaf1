/*
 * Builds a turret figure whose root part, turret, carries a head and two legs, each assembled from
 * several pre-tilted sub-parts, and poses it every frame. The rest placement of the root, head and
 * legs lives in public constants that both the constructor and restPose read, so the starting pose
 * and the per-frame reset use the same numbers. func_78087_a first resets, then for an
 * EntityTurret runs six Turret* pose layers in a fixed order. func_78088_a poses the model and
 * then draws the root.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityTurret;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelTurret extends ModelBase {
    /**
     * Only these four parts are kept in fields. The sub-parts cubeR1 to cubeR15 are locals, so
     * restPose does not reset them, and they keep the angles and pivots set in the constructor.
     */
    public final ModelRenderer turret;
    public final ModelRenderer head;
    public final ModelRenderer leftLeg;
    public final ModelRenderer rightLeg;

    /**
     * Both the constructor and restPose read these values. Editing one here moves that part both
     * in the built model and in every frame's reset.
     */
    public static final float TURRET_REST_X = 0.45F;
    public static final float TURRET_REST_Y = -3.499F;
    public static final float TURRET_REST_Z = -2.8652F;
    public static final float HEAD_REST_X = 1.4F;
    public static final float HEAD_REST_Y = -11.4655F;
    public static final float HEAD_REST_Z = -1.5263F;
    /**
     * The head and leg pitches are nonzero, so the rest pose is not all-zero rotation. restPose
     * writes these values back into field_78795_f instead of 0, and a layer that zeroes that field
     * tilts the part away from rest.
     */
    public static final float HEAD_REST_PITCH = 0.0611F;
    public static final float LEFT_LEG_REST_X = -8.6643F;
    public static final float LEFT_LEG_REST_Y = -8.6025F;
    /**
     * The legs sit at different heights: the right leg's Y of -9.6025 is one unit above the left's
     * -8.6025. Their X values lie 19 apart (10.3357 minus -8.6643), and both legs share
     * LEG_REST_Z.
     */
    public static final float RIGHT_LEG_REST_X = 10.3357F;
    public static final float RIGHT_LEG_REST_Y = -9.6025F;
    public static final float LEG_REST_Z = 1.9788F;
    public static final float LEG_REST_PITCH = 0.7854F;

    public ModelTurret() {
        field_78090_t = 256;
        field_78089_u = 256;

        // turret gets no boxes. It only places and groups the head and legs, and it is the single
        // part drawn in func_78088_a.
        turret = new ModelRenderer(this);
        turret.func_78793_a(TURRET_REST_X, TURRET_REST_Y, TURRET_REST_Z);

        head = new ModelRenderer(this);
        head.func_78793_a(HEAD_REST_X, HEAD_REST_Y, HEAD_REST_Z);
        head.field_78795_f = HEAD_REST_PITCH;
        turret.func_78792_a(head);

        // Each cubeR part sets its own field_78795_f once, so its boxes sit tilted relative to its
        // parent. Turning the head or a leg carries these tilted pieces along with it.
        ModelRenderer cubeR1 = new ModelRenderer(this);
        cubeR1.func_78793_a(-1.85F, -6.2676F, -24.9386F);
        head.func_78792_a(cubeR1);
        cubeR1.field_78795_f = -0.0436F;
        cubeR1.func_78784_a(96, 57).func_78790_a(1.0F, -2.0F, -36.0F, 2, 1, 27, 0.0F);
        cubeR1.func_78784_a(88, 139).func_78790_a(1.0F, 0.0F, -39.0F, 2, 5, 7, 0.0F);
        cubeR1.func_78784_a(124, 149).func_78790_a(1.0F, 6.0F, -24.0F, 2, 6, 5, 0.0F);
        cubeR1.func_78784_a(0, 0).func_78790_a(0.0F, -1.0F, -38.0F, 4, 7, 50, 0.0F);
        cubeR1.func_78784_a(108, 0).func_78790_a(-3.0F, -3.0F, -4.0F, 9, 10, 16, 0.0F);
        cubeR1.func_78784_a(0, 57).func_78790_a(-6.0F, -5.0F, -1.0F, 14, 14, 34, 0.0F);

        ModelRenderer cubeR2 = new ModelRenderer(this);
        cubeR2.func_78793_a(0.15F, 7.267F, -36.7872F);
        head.func_78792_a(cubeR2);
        cubeR2.field_78795_f = -1.6581F;
        cubeR2.func_78784_a(74, 137).func_78790_a(-1.0F, -21.0F, -2.5F, 2, 29, 5, 0.0F);

        ModelRenderer cubeR3 = new ModelRenderer(this);
        cubeR3.func_78793_a(0.15F, 4.517F, -45.5372F);
        head.func_78792_a(cubeR3);
        cubeR3.field_78795_f = -2.2253F;
        cubeR3.func_78784_a(134, 137).func_78790_a(-2.0F, -3.0F, -2.5F, 4, 6, 6, 0.0F);

        ModelRenderer cubeR4 = new ModelRenderer(this);
        cubeR4.func_78793_a(0.15F, 7.7504F, -16.2536F);
        head.func_78792_a(cubeR4);
        cubeR4.field_78795_f = -0.6545F;
        cubeR4.func_78784_a(106, 139).func_78790_a(-2.0F, -3.0F, -2.5F, 4, 6, 5, 0.0F);

        ModelRenderer cubeR5 = new ModelRenderer(this);
        cubeR5.func_78793_a(-1.85F, -4.2676F, 7.0614F);
        head.func_78792_a(cubeR5);
        cubeR5.field_78795_f = -0.0436F;
        cubeR5.func_78784_a(138, 149).func_78790_a(1.0F, 6.0F, -24.0F, 2, 6, 5, 0.0F);

        // leftLeg and rightLeg are each built from five sub-parts, and the two legs use identical
        // angles (0.3491, 0.829, 0.6981, 2.0071, 0.9599) and box sizes. Their pivots and texture
        // offsets differ, so any change of shape must be made on both legs to keep them alike.
        leftLeg = new ModelRenderer(this);
        leftLeg.func_78793_a(LEFT_LEG_REST_X, LEFT_LEG_REST_Y, LEG_REST_Z);
        leftLeg.field_78795_f = LEG_REST_PITCH;
        turret.func_78792_a(leftLeg);

        ModelRenderer cubeR6 = new ModelRenderer(this);
        cubeR6.func_78793_a(-4.7857F, 1.8111F, -22.2242F);
        leftLeg.func_78792_a(cubeR6);
        cubeR6.field_78795_f = 0.3491F;
        cubeR6.func_78784_a(98, 114).func_78790_a(1.0F, -4.0F, 12.0F, 6, 13, 12, 0.0F);

        ModelRenderer cubeR7 = new ModelRenderer(this);
        cubeR7.func_78793_a(-9.7857F, 25.8111F, -25.7242F);
        leftLeg.func_78792_a(cubeR7);
        cubeR7.field_78795_f = 0.829F;
        cubeR7.func_78784_a(106, 150).func_78790_a(6.0F, -3.0F, 1.0F, 1, 10, 2, 0.0F);
        cubeR7.func_78784_a(150, 38).func_78790_a(8.0F, -3.0F, 1.0F, 1, 10, 2, 0.0F);
        cubeR7.func_78784_a(150, 26).func_78790_a(10.0F, -3.0F, 1.0F, 1, 10, 2, 0.0F);

        ModelRenderer cubeR8 = new ModelRenderer(this);
        cubeR8.func_78793_a(-3.7857F, 21.8111F, -17.7242F);
        leftLeg.func_78792_a(cubeR8);
        cubeR8.field_78795_f = 0.6981F;
        cubeR8.func_78784_a(96, 85).func_78790_a(-1.0F, -3.0F, -8.0F, 8, 9, 20, 0.0F);

        ModelRenderer cubeR9 = new ModelRenderer(this);
        cubeR9.func_78793_a(-3.7857F, 18.8111F, -11.2242F);
        leftLeg.func_78792_a(cubeR9);
        cubeR9.field_78795_f = 2.0071F;
        cubeR9.func_78784_a(110, 28).func_78790_a(0.0F, -3.0F, -1.0F, 6, 8, 13, 0.0F);

        ModelRenderer cubeR10 = new ModelRenderer(this);
        cubeR10.func_78793_a(-3.7857F, 6.8111F, -16.2242F);
        leftLeg.func_78792_a(cubeR10);
        cubeR10.field_78795_f = 0.9599F;
        cubeR10.func_78784_a(0, 134).func_78790_a(1.0F, -3.0F, -3.0F, 4, 8, 15, 0.0F);

        rightLeg = new ModelRenderer(this);
        rightLeg.func_78793_a(RIGHT_LEG_REST_X, RIGHT_LEG_REST_Y, LEG_REST_Z);
        rightLeg.field_78795_f = LEG_REST_PITCH;
        turret.func_78792_a(rightLeg);

        // Each right sub-part pivot is offset from its left twin by +1 in X, +0.7071 in Y and
        // -0.7071 in Z. For example, cubeR6 at (-4.7857, 1.8111, -22.2242) becomes cubeR11 at
        // (-3.7857, 2.5182, -22.9313). Keep this offset when moving either leg's pieces.
        ModelRenderer cubeR11 = new ModelRenderer(this);
        cubeR11.func_78793_a(-3.7857F, 2.5182F, -22.9313F);
        rightLeg.func_78792_a(cubeR11);
        cubeR11.field_78795_f = 0.3491F;
        cubeR11.func_78784_a(38, 137).func_78790_a(1.0F, -4.0F, 12.0F, 6, 13, 12, 0.0F);

        ModelRenderer cubeR12 = new ModelRenderer(this);
        cubeR12.func_78793_a(-8.7857F, 26.5182F, -26.4313F);
        rightLeg.func_78792_a(cubeR12);
        cubeR12.field_78795_f = 0.829F;
        cubeR12.func_78784_a(88, 151).func_78790_a(6.0F, -3.0F, 1.0F, 1, 10, 2, 0.0F);
        cubeR12.func_78784_a(118, 150).func_78790_a(8.0F, -3.0F, 1.0F, 1, 10, 2, 0.0F);
        cubeR12.func_78784_a(112, 150).func_78790_a(10.0F, -3.0F, 1.0F, 1, 10, 2, 0.0F);

        ModelRenderer cubeR13 = new ModelRenderer(this);
        cubeR13.func_78793_a(-2.7857F, 22.5182F, -18.4313F);
        rightLeg.func_78792_a(cubeR13);
        cubeR13.field_78795_f = 0.6981F;
        cubeR13.func_78784_a(0, 105).func_78790_a(-1.0F, -3.0F, -8.0F, 8, 9, 20, 0.0F);

        ModelRenderer cubeR14 = new ModelRenderer(this);
        cubeR14.func_78793_a(-2.7857F, 19.5182F, -11.9313F);
        rightLeg.func_78792_a(cubeR14);
        cubeR14.field_78795_f = 2.0071F;
        cubeR14.func_78784_a(58, 116).func_78790_a(0.0F, -3.0F, -1.0F, 6, 8, 13, 0.0F);

        ModelRenderer cubeR15 = new ModelRenderer(this);
        cubeR15.func_78793_a(-2.7857F, 7.5182F, -16.9313F);
        rightLeg.func_78792_a(cubeR15);
        cubeR15.field_78795_f = 0.9599F;
        cubeR15.func_78784_a(134, 114).func_78790_a(1.0F, -3.0F, -3.0F, 4, 8, 15, 0.0F);
    }

    private void restPose() {
        // All three position fields and all three rotation fields of the four stored parts are
        // rewritten. A layer may therefore move or turn any of them, and the next frame still
        // starts from the built pose.
        turret.field_78800_c = TURRET_REST_X;
        turret.field_78797_d = TURRET_REST_Y;
        turret.field_78798_e = TURRET_REST_Z;
        turret.field_78795_f = turret.field_78796_g = turret.field_78808_h = 0.0F;
        head.field_78800_c = HEAD_REST_X;
        head.field_78797_d = HEAD_REST_Y;
        head.field_78798_e = HEAD_REST_Z;
        head.field_78795_f = HEAD_REST_PITCH;
        head.field_78796_g = head.field_78808_h = 0.0F;
        leftLeg.field_78800_c = LEFT_LEG_REST_X;
        leftLeg.field_78797_d = LEFT_LEG_REST_Y;
        leftLeg.field_78798_e = LEG_REST_Z;
        leftLeg.field_78795_f = LEG_REST_PITCH;
        leftLeg.field_78796_g = leftLeg.field_78808_h = 0.0F;
        rightLeg.field_78800_c = RIGHT_LEG_REST_X;
        rightLeg.field_78797_d = RIGHT_LEG_REST_Y;
        rightLeg.field_78798_e = LEG_REST_Z;
        rightLeg.field_78795_f = LEG_REST_PITCH;
        rightLeg.field_78796_g = rightLeg.field_78808_h = 0.0F;
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount,
            float ageInTicks, float netHeadYaw, float headPitch, float scale, Entity entity) {
        // Resetting first means an entity that is not an EntityTurret returns below with the built
        // pose, not with whatever the previous call left behind.
        restPose();
        if (!(entity instanceof EntityTurret)) {
            return;
        }
        EntityTurret turretEntity = (EntityTurret) entity;
        // TurretWalk alone receives limbSwing and limbSwingAmount, and netHeadYaw, headPitch and
        // scale reach no layer. The calls run in this order with no reset between them, so where
        // two layers write the same field, the later call's value is the one drawn, with
        // TurretDeploy last.
        TurretWalk.pose(this, turretEntity, limbSwing, limbSwingAmount, ageInTicks);
        TurretAim.pose(this, turretEntity, ageInTicks);
        TurretFire.pose(this, turretEntity, ageInTicks);
        TurretHeavy.pose(this, turretEntity, ageInTicks);
        TurretVent.pose(this, turretEntity, ageInTicks);
        TurretDeploy.pose(this, turretEntity, ageInTicks);
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount,
            float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // Posing is done inside the draw call. Only turret is drawn; the head, the legs and every
        // cubeR part are reached through the func_78792_a links built in the constructor.
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        turret.func_78785_a(scale);
    }
}

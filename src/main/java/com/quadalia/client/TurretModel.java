/*
 * Builds the turret's part tree and sets its pose each frame. createBodyLayer creates a root
 * turret part whose children are the head and two legs. Each of these is an empty pivot, and its
 * visible boxes hang on fixed cube_r children. The constructor looks up the three animated parts
 * by name. Each setupAnim call first restores the rest pose held in the REST constants. It then
 * lets the walk, aim, fire, heavy, vent and deploy pose classes adjust the shared ModelPart fields
 * in a fixed order. Rendering starts at turret, which carries every other part.
 */
package com.quadalia.client;

import com.quadalia.entity.TurretEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/** The turret as a walker: two legs plus a head carrying the barrel. */
public class TurretModel<T extends TurretEntity> extends EntityModel<T> {

    /**
     * Key under which the layer from createBodyLayer is baked by TurretRenderer to produce the
     * root passed to the constructor.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("quadalia", "turret"), "main");

    /**
     * Head and both legs are children of turret, so any offset or rotation put on turret moves
     * them too.
     */
    public final ModelPart turret;
    public final ModelPart head;
    public final ModelPart leftLeg;
    public final ModelPart rightLeg;

    // The rest pose, matching the offsets and rotations in createBodyLayer().
    public static final float TURRET_REST_X = 0.45f;
    public static final float TURRET_REST_Y = -3.499f;
    public static final float TURRET_REST_Z = -2.8652f;

    public static final float HEAD_REST_X = 1.4f;
    public static final float HEAD_REST_Y = -11.4655f;
    public static final float HEAD_REST_Z = -1.5263f;
    /**
     * In radians, about 3.5 degrees. These values are repeated as literals in createBodyLayer, so
     * a change to one must be made in both, or restPose will move parts away from their built
     * positions.
     */
    public static final float HEAD_REST_PITCH = 0.0611f;

    public static final float LEFT_LEG_REST_X = -8.6643f;
    public static final float LEFT_LEG_REST_Y = -8.6025f;
    public static final float RIGHT_LEG_REST_X = 10.3357f;
    public static final float RIGHT_LEG_REST_Y = -9.6025f;
    public static final float LEG_REST_Z = 1.9788f;
    /**
     * 0.7854 is pi/4, so each leg rests tilted 45 degrees about x, and TurretWalk swings the legs
     * around this value.
     */
    public static final float LEG_REST_PITCH = 0.7854f;

    /**
     * Names must match those in createBodyLayer; head and legs are fetched from turret, not root,
     * because that is the part they were added to.
     */
    public TurretModel(ModelPart root) {
        this.turret = root.getChild("turret");
        this.head = turret.getChild("head");
        this.leftLeg = turret.getChild("left_leg");
        this.rightLeg = turret.getChild("right_leg");
    }

    /**
     * Grouping parts use empty CubeListBuilders, so they act only as pivots. The geometry lives on
     * the cube_rN children, whose offsets and tilts are fixed here, and the model keeps no field
     * for them. texOffs are coordinates in the 256 by 256 texture declared at the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Offset only, no rotation, which is why restPose sets all three turret rotations to zero.
        PartDefinition turret = partdefinition.addOrReplaceChild("turret", CubeListBuilder.create(), PartPose.offset(0.45F, -3.499F, -2.8652F));

        PartDefinition head = turret.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offsetAndRotation(1.4F, -11.4655F, -1.5263F, 0.0611F, 0.0F, 0.0F));

        head.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(96, 57).addBox(1.0F, -2.0F, -36.0F, 2.0F, 1.0F, 27.0F, new CubeDeformation(0.0F))
                .texOffs(88, 139).addBox(1.0F, 0.0F, -39.0F, 2.0F, 5.0F, 7.0F, new CubeDeformation(0.0F))
                .texOffs(124, 149).addBox(1.0F, 6.0F, -24.0F, 2.0F, 6.0F, 5.0F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(0.0F, -1.0F, -38.0F, 4.0F, 7.0F, 50.0F, new CubeDeformation(0.0F))
                .texOffs(108, 0).addBox(-3.0F, -3.0F, -4.0F, 9.0F, 10.0F, 16.0F, new CubeDeformation(0.0F))
                .texOffs(0, 57).addBox(-6.0F, -5.0F, -1.0F, 14.0F, 14.0F, 34.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.85F, -6.2676F, -24.9386F, -0.0436F, 0.0F, 0.0F));

        head.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(74, 137).addBox(-1.0F, -21.0F, -2.5F, 2.0F, 29.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.15F, 7.267F, -36.7872F, -1.6581F, 0.0F, 0.0F));

        head.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(134, 137).addBox(-2.0F, -3.0F, -2.5F, 4.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.15F, 4.517F, -45.5372F, -2.2253F, 0.0F, 0.0F));

        head.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(106, 139).addBox(-2.0F, -3.0F, -2.5F, 4.0F, 6.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.15F, 7.7504F, -16.2536F, -0.6545F, 0.0F, 0.0F));

        // Same box and tilt as the third box of cube_r1, moved 2 further on y and 32 further on z.
        head.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(138, 149).addBox(1.0F, 6.0F, -24.0F, 2.0F, 6.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.85F, -4.2676F, 7.0614F, -0.0436F, 0.0F, 0.0F));

        PartDefinition left_leg = turret.addOrReplaceChild("left_leg", CubeListBuilder.create(), PartPose.offsetAndRotation(-8.6643F, -8.6025F, 1.9788F, 0.7854F, 0.0F, 0.0F));

        left_leg.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(98, 114).addBox(1.0F, -4.0F, 12.0F, 6.0F, 13.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.7857F, 1.8111F, -22.2242F, 0.3491F, 0.0F, 0.0F));

        left_leg.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(106, 150).addBox(6.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(150, 38).addBox(8.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(150, 26).addBox(10.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.7857F, 25.8111F, -25.7242F, 0.829F, 0.0F, 0.0F));

        left_leg.addOrReplaceChild("cube_r8", CubeListBuilder.create().texOffs(96, 85).addBox(-1.0F, -3.0F, -8.0F, 8.0F, 9.0F, 20.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.7857F, 21.8111F, -17.7242F, 0.6981F, 0.0F, 0.0F));

        left_leg.addOrReplaceChild("cube_r9", CubeListBuilder.create().texOffs(110, 28).addBox(0.0F, -3.0F, -1.0F, 6.0F, 8.0F, 13.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.7857F, 18.8111F, -11.2242F, 2.0071F, 0.0F, 0.0F));

        left_leg.addOrReplaceChild("cube_r10", CubeListBuilder.create().texOffs(0, 134).addBox(1.0F, -3.0F, -3.0F, 4.0F, 8.0F, 15.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.7857F, 6.8111F, -16.2242F, 0.9599F, 0.0F, 0.0F));

        // The right leg root sits 1 lower in y than the left. Its cube children are shifted by +1
        // on x, +0.7071 on y and -0.7071 on z relative to the left leg's. At the 45-degree rest
        // pitch that y/z shift becomes +1 on y and 0 on z, so at rest both legs' boxes are level
        // and 20 apart on x.
        PartDefinition right_leg = turret.addOrReplaceChild("right_leg", CubeListBuilder.create(), PartPose.offsetAndRotation(10.3357F, -9.6025F, 1.9788F, 0.7854F, 0.0F, 0.0F));

        right_leg.addOrReplaceChild("cube_r11", CubeListBuilder.create().texOffs(38, 137).addBox(1.0F, -4.0F, 12.0F, 6.0F, 13.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.7857F, 2.5182F, -22.9313F, 0.3491F, 0.0F, 0.0F));

        right_leg.addOrReplaceChild("cube_r12", CubeListBuilder.create().texOffs(88, 151).addBox(6.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(118, 150).addBox(8.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(112, 150).addBox(10.0F, -3.0F, 1.0F, 1.0F, 10.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.7857F, 26.5182F, -26.4313F, 0.829F, 0.0F, 0.0F));

        right_leg.addOrReplaceChild("cube_r13", CubeListBuilder.create().texOffs(0, 105).addBox(-1.0F, -3.0F, -8.0F, 8.0F, 9.0F, 20.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.7857F, 22.5182F, -18.4313F, 0.6981F, 0.0F, 0.0F));

        right_leg.addOrReplaceChild("cube_r14", CubeListBuilder.create().texOffs(58, 116).addBox(0.0F, -3.0F, -1.0F, 6.0F, 8.0F, 13.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.7857F, 19.5182F, -11.9313F, 2.0071F, 0.0F, 0.0F));

        right_leg.addOrReplaceChild("cube_r15", CubeListBuilder.create().texOffs(134, 114).addBox(1.0F, -3.0F, -3.0F, 4.0F, 8.0F, 15.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.7857F, 7.5182F, -16.9313F, 0.9599F, 0.0F, 0.0F));
        return LayerDefinition.create(meshdefinition, 256, 256);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // Reset to the rest pose every frame so each sub-pose layers onto fresh values.
        restPose();
        // Runs first after the reset. It assigns leg xRot outright instead of adding, so any leg
        // pitch set before it would be lost. It returns early while deploy or stow ticks are
        // running.
        TurretWalk.pose(this, entity, limbSwing, limbSwingAmount, ageInTicks);
        TurretAim.pose(this, entity, ageInTicks);
        TurretFire.pose(this, entity, ageInTicks);
        TurretHeavy.pose(this, entity, ageInTicks);
        // TurretVent lerps head.xRot from whatever the earlier calls left toward its own target,
        // so its weight fades out any head pitch they set while the vent holds.
        TurretVent.pose(this, entity, ageInTicks);
        TurretDeploy.pose(this, entity, ageInTicks);
    }

    /** The unanimated rest pose. */
    private void restPose() {
        // Every field a sub-pose adds to must be reset here. For example, TurretWalk adds LEAN
        // (0.09) to turret.xRot on each call, so without the reset the lean would grow by 0.09
        // radians every frame while walking.
        turret.x = TURRET_REST_X;
        turret.y = TURRET_REST_Y;
        turret.z = TURRET_REST_Z;
        turret.xRot = 0f;
        turret.yRot = 0f;
        turret.zRot = 0f;
        head.x = HEAD_REST_X;
        head.y = HEAD_REST_Y;
        head.z = HEAD_REST_Z;
        head.xRot = HEAD_REST_PITCH;
        head.yRot = 0f;
        head.zRot = 0f;
        leftLeg.x = LEFT_LEG_REST_X;
        leftLeg.y = LEFT_LEG_REST_Y;
        leftLeg.z = LEG_REST_Z;
        leftLeg.xRot = LEG_REST_PITCH;
        leftLeg.yRot = 0f;
        leftLeg.zRot = 0f;
        rightLeg.x = RIGHT_LEG_REST_X;
        rightLeg.y = RIGHT_LEG_REST_Y;
        rightLeg.z = LEG_REST_Z;
        rightLeg.xRot = LEG_REST_PITCH;
        rightLeg.yRot = 0f;
        rightLeg.zRot = 0f;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int light, int overlay, int colour) {
        // Only turret is rendered, as the sole child of the root; head, legs and all cube_r parts
        // draw through it with their parents' transforms applied.
        turret.render(poseStack, vertexConsumer, light, overlay, colour);
    }
}

/*
 * Defines the boss's part hierarchy and drives its animation each frame. createBodyLayer builds
 * one root part, bear, and adds the legs, claws, torso, arms and head as its direct children; the
 * constructor looks those children up by the same names. Each frame, setupAnim first resets the
 * animated values with restPose, then passes the model to each animation class in a fixed order.
 * renderToBuffer draws only the bear part, which carries all of its children with it.
 */
package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;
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

/**
 * Bear boss body model. Each animation applies its pose on top of the rest
 * pose in order, so later animations override earlier ones.
 */
public class RealBearBossModel<T extends RealBearBossEntity> extends EntityModel<T> {
	/**
	 * Identifies this model's layer as quadalia:real_bear_boss with the layer name main.
	 */
	public static final ModelLayerLocation LAYER_LOCATION =
			new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("quadalia", "real_bear_boss"), "main");

	/**
	 * Root of the body. Every other field is one of its children, so moving or turning it moves
	 * the whole bear.
	 */
	public final ModelPart bear;
	public final ModelPart leftBackLeg;
	/**
	 * The claws are siblings of the back legs, not children, so turning a leg does not move them;
	 * the jump animation positions them itself.
	 */
	public final ModelPart leftBackClaws;
	public final ModelPart rightBackLeg;
	public final ModelPart rightBackClaws;
	public final ModelPart torso;
	public final ModelPart leftArm;
	public final ModelPart rightArm;
	public final ModelPart head;

	/**
	 * Rest offset of both back claws, equal to the y and z offsets given to them in
	 * createBodyLayer. restPose puts these back after the jump has moved the claws.
	 */
	private static final float CLAW_REST_Y = -0.75F;
	private static final float CLAW_REST_Z = -3.25F;

	public RealBearBossModel(ModelPart root) {
		// Each name must exactly match a child added under bear in createBodyLayer.
		this.bear = root.getChild("bear");
		this.leftBackLeg = bear.getChild("left_back_leg");
		this.leftBackClaws = bear.getChild("left_back_claws");
		this.rightBackLeg = bear.getChild("right_back_leg");
		this.rightBackClaws = bear.getChild("right_back_claws");
		this.torso = bear.getChild("torso");
		this.leftArm = bear.getChild("left_arm");
		this.rightArm = bear.getChild("right_arm");
		this.head = bear.getChild("head");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition group = meshdefinition.getRoot();

		// The root sits at y 24 and the other offsets are relative to it. Animations treat 24 as
		// the resting height: larger values lower the body and smaller values raise it.
		PartDefinition bear = group.addOrReplaceChild("bear", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

		// The back leg pivots at the hip (-4.5, -11.5, 0.8333). The jump animation's hip constants
		// use the same y and z, so the claws turn about this point.
		bear.addOrReplaceChild("left_back_leg", CubeListBuilder.create().texOffs(70, 73).addBox(-4.5F, -0.5F, -1.8333F, 9.0F, 11.0F, 3.0F, new CubeDeformation(0.0F))
			.texOffs(82, 18).addBox(-2.5F, -0.5F, -1.8333F, 5.0F, 11.0F, 5.0F, new CubeDeformation(0.0F))
			.texOffs(66, 0).addBox(-3.5F, -1.5F, -2.8333F, 7.0F, 13.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offset(-4.5F, -11.5F, 0.8333F));

		// Claws share the leg's x and sit below and ahead of the hip at (-0.75, -3.25) in y and z.
		bear.addOrReplaceChild("left_back_claws", CubeListBuilder.create().texOffs(62, 55).addBox(1.5F, -0.25F, -1.75F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
			.texOffs(0, 92).addBox(1.5F, -1.25F, 0.25F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
			.texOffs(4, 92).addBox(-0.5F, -1.25F, 0.25F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
			.texOffs(62, 58).addBox(-0.5F, -0.25F, -1.75F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
			.texOffs(50, 89).addBox(-2.5F, -0.25F, -1.75F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
			.texOffs(8, 92).addBox(-2.5F, -1.25F, 0.25F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(-4.5F, -0.75F, -3.25F));

		bear.addOrReplaceChild("right_back_leg", CubeListBuilder.create().texOffs(0, 78).addBox(-4.5F, -0.5F, -1.8333F, 9.0F, 11.0F, 3.0F, new CubeDeformation(0.0F))
			.texOffs(70, 55).addBox(-3.5F, -1.5F, -2.8333F, 7.0F, 13.0F, 5.0F, new CubeDeformation(0.0F))
			.texOffs(82, 34).addBox(-2.5F, -0.5F, -1.8333F, 5.0F, 11.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offset(6.5F, -11.5F, 0.8333F));

		bear.addOrReplaceChild("right_back_claws", CubeListBuilder.create().texOffs(90, 9).addBox(1.5F, -0.25F, -1.75F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
			.texOffs(12, 92).addBox(1.5F, -1.25F, 0.25F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
			.texOffs(16, 92).addBox(-0.5F, -1.25F, 0.25F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
			.texOffs(90, 12).addBox(-0.5F, -0.25F, -1.75F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
			.texOffs(90, 15).addBox(-2.5F, -0.25F, -1.75F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
			.texOffs(20, 92).addBox(-2.5F, -1.25F, 0.25F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(6.5F, -0.75F, -3.25F));

		bear.addOrReplaceChild("torso", CubeListBuilder.create().texOffs(0, 29).addBox(-10.0F, -10.75F, -5.5F, 20.0F, 20.0F, 11.0F, new CubeDeformation(0.0F))
			.texOffs(0, 0).addBox(-12.0F, -9.75F, -4.5F, 24.0F, 20.0F, 9.0F, new CubeDeformation(0.0F)), PartPose.offset(1.0F, -22.25F, 0.5F));

		bear.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 61).addBox(-4.0833F, -2.0F, -3.3333F, 8.0F, 15.0F, 7.0F, new CubeDeformation(0.0F))
			.texOffs(66, 18).addBox(-4.0833F, 13.0F, -3.3333F, 1.0F, 3.0F, 7.0F, new CubeDeformation(0.0F))
			.texOffs(88, 87).addBox(2.9167F, 13.0F, -3.3333F, 1.0F, 3.0F, 6.0F, new CubeDeformation(0.0F))
			.texOffs(82, 50).addBox(-3.0833F, 13.0F, 2.6667F, 7.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
			.texOffs(90, 0).addBox(-2.0833F, 13.0F, -1.3333F, 4.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
			.texOffs(90, 6).addBox(-3.0833F, 13.0F, -3.3333F, 6.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offset(-14.9167F, -27.0F, 0.3333F));

		bear.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(62, 29).addBox(-1.375F, -1.25F, -3.5F, 3.0F, 19.0F, 7.0F, new CubeDeformation(0.0F))
			.texOffs(38, 89).addBox(1.625F, 1.75F, -1.5F, 3.0F, 8.0F, 3.0F, new CubeDeformation(0.0F))
			.texOffs(56, 83).addBox(1.625F, 12.75F, -1.5F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
			.texOffs(24, 78).addBox(4.625F, -0.25F, -2.5F, 2.0F, 18.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offset(14.375F, -27.75F, 0.5F));

		bear.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 61).addBox(-5.6875F, -6.75F, -3.375F, 11.0F, 8.0F, 9.0F, new CubeDeformation(0.0F))
			.texOffs(38, 83).addBox(-3.4375F, -2.75F, -5.375F, 7.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
			.texOffs(56, 87).addBox(3.5625F, -7.75F, -0.375F, 4.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
			.texOffs(72, 87).addBox(-7.4375F, -7.75F, -0.375F, 4.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(1.4375F, -34.25F, -0.625F));
		// The texture sheet is 128 by 128 pixels, and the texOffs values above index into it.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	/** Reset every animated part to its bind pose. */
	private void restPose() {
		// Parts keep their values between frames, and the hook animation adds onto the yRot and y
		// fields. Without this reset those additions would pile up from frame to frame, and values
		// set by an animation that has ended would stay in place.
		this.head.zRot = 0.0F;
		this.head.yRot = 0.0F;
		this.head.xRot = 0.0F;
		this.bear.zRot = 0.0F;
		this.bear.yRot = 0.0F;
		this.bear.xRot = 0.0F;
		this.rightArm.yRot = 0.0F;
		this.leftArm.yRot = 0.0F;
		this.torso.zRot = 0.0F;
		this.torso.yRot = 0.0F;
		this.torso.xRot = 0.0F;
		this.leftArm.zRot = 0.0F;
		this.leftArm.yRot = 0.0F;
		this.leftArm.xRot = 0.0F;
		this.rightArm.zRot = 0.0F;
		this.rightArm.yRot = 0.0F;
		this.rightArm.xRot = 0.0F;
		this.rightBackLeg.xRot = 0.0F;
		this.leftBackLeg.xRot = 0.0F;
		this.rightBackClaws.xRot = 0.0F;
		this.leftBackClaws.xRot = 0.0F;
		// Claw position has to be reset as well as rotation, because the jump writes the claws' y
		// and z directly.
		this.rightBackClaws.y = CLAW_REST_Y;
		this.leftBackClaws.y = CLAW_REST_Y;
		this.rightBackClaws.z = CLAW_REST_Z;
		this.leftBackClaws.z = CLAW_REST_Z;
		this.bear.x = 0.0F;
		// Resting height of the root, matching its offset in createBodyLayer.
		this.bear.y = 24.0F;
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// The reset must run first, because every later call works from whatever values are
		// already on the parts.
		this.restPose();
		// Order matters: each call can overwrite or blend from the values left by earlier ones.
		// The hook, for example, blends its arms from the pose that the walk, jump and arm
		// animations left. Whatever the death animation writes, being called last, is what gets
		// drawn. The jump, laser and hook calls make no changes when their tick counter is zero.
		RealBearBossWalk.pose(this, entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		RealBearBossJump.pose(this, entity, ageInTicks);
		RealBearBossLaserArm.pose(this, entity, ageInTicks);
		RealBearBossBeamArm.pose(this, entity, ageInTicks);
		RealBearBossHook.pose(this, entity, ageInTicks);
		RealBearBossBrawl.pose(this, entity, ageInTicks);
		RealBearBossFlinch.pose(this, entity, ageInTicks);
		RealBearBossStagger.pose(this, entity, ageInTicks);
		RealBearBossTaunt.pose(this, entity, ageInTicks);
		RealBearBossDeath.pose(this, entity, ageInTicks);
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {
		// Rendering the root draws every child with it, so the parts need no separate render
		// calls.
		bear.render(poseStack, buffer, packedLight, packedOverlay, colour);
	}
}

package com.quadalia.client;

import com.quadalia.entity.BearCarEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Renders the Bear Car from baked body and wheel models: the body bobs
 * and shakes while the engine runs, the wheels spin with the walk
 * animation and the front wheels steer with the turn rate.
 */
public class BearCarRenderer extends EntityRenderer<BearCarEntity> {

    public static final ResourceLocation BODY_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_car_body");
    public static final ResourceLocation WHEEL_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_car_wheel");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/item/obj_car.png");

    /**
     * Yaw change per tick that counts as full steering, and the wheel
     * angle in degrees shown at full steering.
     */
    private static final float MAX_TURN_PER_TICK = 7.0F;
    /**
     * A turn of 3.5° per tick gives 3.5 / 7 = 0.5, so the front wheels show 13°. At 7° or more
     * they show the full 26°.
     */
    private static final float VISUAL_LOCK = 26.0F;

    /*
     * Wheel centres (car-local): negative x is the steered front axle,
     * negative z the side whose wheels are turned 180° about Y.
     */
    private static final double[][] WHEELS = {
            {-0.9219, 0.2254, 0.9999},
            {-0.9219, 0.2254, -0.8751},
            {0.2031, 0.2254, -0.8751},
            {0.2031, 0.2254, 0.9999},
    };

    public BearCarRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Shadow radius in blocks.
        this.shadowRadius = 1.2F;
    }

    @Override
    public void render(BearCarEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Balanced by the pop before super.render, so the name tag is drawn without the car's
        // transforms.
        poseStack.pushPose();
        // Short dip while the enter animation runs.
        if (entity.enterAnimTicks > 0) {
            // sin(t * PI) is 0 at t = 0 and t = 1. With 4 ticks left, t = 0.5 and the dip peaks at
            // 0.12 block.
            float t = (entity.enterAnimTicks - partialTick) / 8.0F;
            float dip = Mth.sin(t * Mth.PI) * 0.12F;
            poseStack.translate(0.0, -dip, 0.0);
        }
        // Align the model with the entity's yaw.
        poseStack.mulPose(Axis.YP.rotationDegrees(-entityYaw + 90.0F));

        // Baked model quads sample the block atlas, not TEXTURE. With no culling, faces turned by
        // the 180° wheel flip still show.
        VertexConsumer buffer = bufferSource.getBuffer(
                RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));

        /*
         * The body bobs gently when idle, and bobs faster and harder with a
         * slight pitch shake while ridden with fuel in the tank.
         */
        BakedModel bodyModel = Minecraft.getInstance().getModelManager()
                .getModel(ModelResourceLocation.inventory(BODY_MODEL));
        poseStack.pushPose();
        float age = entity.tickCount + partialTick;
        // Engine running means ridden with fuel above 0.
        boolean engineOn = entity.isVehicle()
                && entity.getFuel() > 0;
        float bobAmp = engineOn ? 0.022F : 0.008F;
        // Idle bob period is about 2π / 0.18 ≈ 35 ticks. With the engine on it is about 11 ticks,
        // plus a ±0.4° pitch shake every ≈ 4.8 ticks.
        float bob = Mth.sin(age * (engineOn ? 0.55F : 0.18F)) * bobAmp;
        float shake = engineOn ? Mth.sin(age * 1.3F) * 0.4F : 0.0F;
        poseStack.translate(0.0, bob, 0.0);
        poseStack.mulPose(Axis.XP.rotationDegrees(shake));
        // Place the body model relative to the wheel positions.
        poseStack.translate(-0.421875, 0.042, 0.09375);
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(), buffer, null, bodyModel, 1.0F, 1.0F, 1.0F,
                packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        poseStack.popPose();

        // Wheel spin follows the walk animation.
        float spin = entity.walkAnimation.position(partialTick) * 150.0F;

        // Front wheels steer by the yaw change since the last tick.
        float turned = Mth.wrapDegrees(entity.getYRot() - entity.yRotO);
        float lock = Mth.clamp(turned / MAX_TURN_PER_TICK, -1.0F, 1.0F) * VISUAL_LOCK;

        BakedModel wheelModel = Minecraft.getInstance().getModelManager()
                .getModel(ModelResourceLocation.inventory(WHEEL_MODEL));
        for (double[] wheel : WHEELS) {
            boolean flipped = wheel[2] < 0.0; // mirrored side: turned 180° about Y
            boolean front = wheel[0] < 0.0; // front axle steers
            poseStack.pushPose();
            poseStack.translate(wheel[0], wheel[1], wheel[2]);
            if (front) {
                // Steering is applied before the flip, so both front wheels turn the same way in
                // car space.
                poseStack.mulPose(Axis.YP.rotationDegrees(-lock));
            }
            if (flipped) {
                poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
            }
            // The flipped side spins with the opposite sign, so after its 180° turn it rolls the
            // same way as the other side.
            poseStack.mulPose(Axis.ZP.rotationDegrees(flipped ? spin : -spin));
            Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                    poseStack.last(), buffer, null, wheelModel, 1.0F, 1.0F, 1.0F,
                    packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
            poseStack.popPose();
        }

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BearCarEntity entity) {
        return TEXTURE;
    }
}

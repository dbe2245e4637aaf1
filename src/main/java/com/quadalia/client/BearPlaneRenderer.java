/*
 * Draws the plane as separate baked models rather than one textured entity model: the body, four
 * wheels, a propeller and a tail fin. render builds one shared transform (yaw, then pitch when
 * airborne, then bank, then scale and lift). It then draws each moving part under its own pushed
 * pose, moved to that part's pivot and turned there. The spin angles blend the entity's previous
 * and current tick values by partial tick.
 */
package com.quadalia.client;

import com.quadalia.entity.BearPlaneEntity;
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
 * Renders the plane from its body model plus the animated parts (wheels,
 * prop, tail fin) as separate models, each turned about its own pivot.
 * Yaw, pitch and bank are applied to the whole plane before scaling.
 */
public class BearPlaneRenderer extends EntityRenderer<BearPlaneEntity> {
    public static final ResourceLocation PLANE_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_plane");
    public static final ResourceLocation WHEEL_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_plane_wheel");
    public static final ResourceLocation PROP_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_plane_prop");
    public static final ResourceLocation FIN_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_plane_fin");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/item/obj_bear_plane.png");

    /**
     * Applied after the rotations, so every later translation is in model units; for example, LIFT
     * 0.48 raises the body 0.48 × 0.34 ≈ 0.16 blocks.
     */
    public static final float SCALE = 0.34f;
    /** Model units: how far up the body model is lifted. */
    private static final float LIFT = 0.48f;
    /** Wheel pivots, in model units. */
    private static final double WHEEL_Y = 0.4;
    /**
     * Four wheel pivots as x, y, z in model units; the first two have negative x and are drawn as
     * the far side in render.
     */
    private static final double[][] WHEELS = {
        {-3.875, WHEEL_Y, 15 / 16.0},
        {-3.875, WHEEL_Y, -49 / 16.0},
        {5 + 1 / 16.0, WHEEL_Y, 17 / 16.0},
        {5 + 3 / 16.0, WHEEL_Y, -47 / 16.0}
    };

    public BearPlaneRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 1.2f;
    }

    @Override
    public void render(BearPlaneEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        Minecraft mc = Minecraft.getInstance();
        // Baked model quads sample the block atlas, so all parts draw into one buffer bound to it;
        // the no-cull type keeps both sides of each face visible.
        VertexConsumer buffer = bufferSource.getBuffer(
                RenderType.entityCutoutNoCull(net.minecraft.client.renderer.texture.TextureAtlas.LOCATION_BLOCKS));

        poseStack.pushPose();
        // Yaw is applied first and turns the whole plane; pitch and bank then act in the plane's
        // own frame. The added 180° turns the model half round relative to the entity's yaw.
        poseStack.mulPose(Axis.YP.rotationDegrees(-entityYaw + 180f));
        // No climb tilt on the ground; in the air the pitch is applied, and the bank always.
        float pitch = entity.onGround() ? 0f : -entity.getXRot();
        poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
        poseStack.mulPose(Axis.ZP.rotationDegrees(entity.getBank()));
        poseStack.scale(SCALE, SCALE, SCALE);
        // These offsets are scaled by SCALE and place the body and every part drawn after it.
        poseStack.translate(0.3438, LIFT, 0.9375);

        BakedModel body = mc.getModelManager().getModel(ModelResourceLocation.inventory(PLANE_MODEL));
        mc.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffer,
                null, body, 1f, 1f, 1f, packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);

        BakedModel wheel = mc.getModelManager().getModel(ModelResourceLocation.inventory(WHEEL_MODEL));
        // Interpolated between the last tick's angle and this tick's angle: with partialTick 0.5,
        // an old angle of 40 and a new angle of 60, the wheels draw at 50°.
        float wheelSpin = Mth.lerp(partialTick, entity.wheelSpinO, entity.wheelSpin);
        for (double[] w : WHEELS) {
            // Far-side wheels are turned 180° about Y, which flips their X axis, so their spin is
            // negated to keep all four rolling the same way.
            boolean leftSide = w[0] < 0; // mirrored on the far side so the wheels roll the same way
            poseStack.pushPose();
            poseStack.translate(w[0], w[1], w[2]);
            if (leftSide) poseStack.mulPose(Axis.YP.rotationDegrees(180f));
            poseStack.mulPose(Axis.XP.rotationDegrees(leftSide ? -wheelSpin : wheelSpin));
            mc.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffer,
                    null, wheel, 1f, 1f, 1f, packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
            poseStack.popPose();
        }

        BakedModel prop = mc.getModelManager().getModel(ModelResourceLocation.inventory(PROP_MODEL));
        float propSpin = Mth.lerp(partialTick, entity.propSpinO, entity.propSpin);
        poseStack.pushPose();
        // The propeller pivot, in model units; the prop spins about Z, the axis along which the
        // prop and fin lie far apart.
        poseStack.translate(9.0 / 16.0, 19.0 / 16.0, -101.0 / 16.0);
        poseStack.mulPose(Axis.ZP.rotationDegrees(propSpin));
        mc.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffer,
                null, prop, 1f, 1f, 1f, packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        poseStack.popPose();

        BakedModel fin = mc.getModelManager().getModel(ModelResourceLocation.inventory(FIN_MODEL));
        float age = entity.tickCount + partialTick;
        // The fin follows the yaw rate, capped at ±25°, over a faint idle sway.
        float turn = Mth.clamp((entity.getYRot() - entity.yRotO) * 4f, -25f, 25f);
        // The idle sway peaks at ±10° and repeats about every 42 ticks (2π / 0.15).
        float finAngle = Mth.sin(age * 0.15f) * 10f + turn;
        poseStack.pushPose();
        poseStack.translate(6.0 / 16.0, 23.0 / 16.0, 86.0 / 16.0);
        poseStack.mulPose(Axis.YP.rotationDegrees(finAngle));
        mc.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffer,
                null, fin, 1f, 1f, 1f, packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        poseStack.popPose();

        poseStack.popPose();
        // Called after the outer pop, so the base renderer works in the untransformed entity
        // frame.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BearPlaneEntity entity) {
        return TEXTURE;
    }
}

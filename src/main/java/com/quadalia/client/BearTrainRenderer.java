/*
 * Draws the train entity as two segments, engine then car, each a body model plus four copies of
 * one shared wheel model. render builds a single pose rotated to the entity's heading and scaled
 * from model units to blocks. It opens one block-atlas cutout buffer and computes the wheel spin
 * once, then drawSegment places each segment. drawSegment pushes and pops its own offsets, so each
 * segment starts from the same scaled origin.
 */
package com.quadalia.client;

import com.quadalia.entity.BearTrainEntity;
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
 * The bear train: an engine segment followed by one car segment, each drawn as a body
 * model with four wheels that spin with the entity's wheel rotation.
 */
public class BearTrainRenderer extends EntityRenderer<BearTrainEntity> {

    public static final ResourceLocation BODY_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_train_body");
    public static final ResourceLocation CAR_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_train_car");
    public static final ResourceLocation WHEEL_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_train_wheel");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/item/obj_train.png");

    /** Segment offsets along the train, in model units (engine leads). */
    private static final double ENGINE_AT = -3.1187;
    /**
     * These offsets are symmetric about the entity origin; after SCALE they put each segment about
     * 1.31 blocks (3.1187 × 0.42) ahead of or behind it.
     */
    private static final double CAR_AT = 3.1187;

    /** Wheel positions within a segment, in model units. */
    private static final double[][] WHEELS = {
            {-2.1562,  0.1897,  2.9063}, {1.7812, 0.1897,  2.9063}, // left pair
            {-2.1562,  0.1897, -2.9062}, {1.8438, 0.1897, -2.9062}, // right pair
    };

    /** Model units to world blocks. */
    public static final float SCALE = 0.42f;

    public BearTrainRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 2.0F;
    }

    @Override
    public void render(BearTrainEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Minecraft mc = Minecraft.getInstance();
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(-entityYaw + 90f));
        // The scale is uniform, so the rotation before it gives the same result in either order.
        // It shrinks every later translation: a wheel at Z 2.9063 lands about 1.22 blocks to the
        // side.
        poseStack.scale(SCALE, SCALE, SCALE);

        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));

        // Computed once per frame, so the wheels of both segments show the same angle.
        float spin = Mth.lerp(partialTick, entity.wheelSpinO, entity.wheelSpin);
        drawSegment(mc, poseStack, buffer, packedLight, BODY_MODEL, ENGINE_AT, spin);
        drawSegment(mc, poseStack, buffer, packedLight, CAR_MODEL, CAR_AT, spin);

        // Popped before super.render, so the base renderer works in the unscaled, unrotated entity
        // pose.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** One train segment — body piece plus its four rolling wheels — at a point along the train. */
    private void drawSegment(Minecraft mc, PoseStack poseStack, VertexConsumer buffer, int packedLight,
                             ResourceLocation model, double alongTrain, float spin) {
        // Both models are looked up on every call, so the wheel model is fetched once per segment,
        // twice per frame.
        BakedModel body = mc.getModelManager().getModel(ModelResourceLocation.inventory(model));
        BakedModel wheel = mc.getModelManager().getModel(ModelResourceLocation.inventory(WHEEL_MODEL));

        poseStack.pushPose();
        // The segment moves only along X, and the wheel offsets below are added on top of it. The
        // pop at the end of the method resets the pose for the next segment.
        poseStack.translate(alongTrain, 0, 0);
        mc.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffer, null, body,
                1f, 1f, 1f, packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);

        for (double[] at : WHEELS) {
            poseStack.pushPose();
            poseStack.translate(at[0], at[1], at[2]);
            // Every wheel gets the same -spin and no half-turn, unlike the traffic car's
            // right-side wheels, so the right pair uses the wheel model as it stands.
            poseStack.mulPose(Axis.ZP.rotationDegrees(-spin));
            mc.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffer, null, wheel,
                    1f, 1f, 1f, packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(BearTrainEntity entity) {
        // Returned to callers of getTextureLocation; the segment drawing above takes its textures
        // from the block atlas instead.
        return TEXTURE;
    }
}

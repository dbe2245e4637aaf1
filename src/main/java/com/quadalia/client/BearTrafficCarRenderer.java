/*
 * Draws the traffic car entity from two baked models owned by BearCarRenderer: a body drawn once
 * and a wheel drawn at each of the WHEELS offsets. All of it goes into one cutout buffer on the
 * block atlas, inside one pose rotated to the entity's heading. Each part pushes and pops its own
 * offsets so no part's transform leaks into the next. The wheel turn comes from the entity's
 * wheelSpinO and wheelSpin, blended by the partial tick.
 */
package com.quadalia.client;

import com.quadalia.entity.BearTrafficCarEntity;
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
 * The traffic car: the body model shared with {@link BearCarRenderer} plus four wheels
 * that spin with the entity's wheel rotation.
 */
public class BearTrafficCarRenderer extends EntityRenderer<BearTrafficCarEntity> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/item/obj_car.png");

    /** Wheel positions in model units. */
    private static final double[][] WHEELS = {
            {-0.9219, 0.2254, 0.9999}, {-0.9219, 0.2254, -0.8751},
            {0.2031, 0.2254, -0.8751}, {0.2031, 0.2254, 0.9999}};

    public BearTrafficCarRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 1.2F;
    }

    @Override
    public void render(BearTrafficCarEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Minecraft mc = Minecraft.getInstance();
        poseStack.pushPose();
        // Negated yaw plus a fixed 90° offset; for example, a yaw of 0 turns the model 90° about
        // Y.
        poseStack.mulPose(Axis.YP.rotationDegrees(-entityYaw + 90f));
        // The body and the wheels share this block-atlas buffer, so their textures come from the
        // atlas; the render path here does not read TEXTURE.
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));

        // ---- the body, shared with the BearCarRenderer cart ----
        BakedModel bodyModel = mc.getModelManager().getModel(ModelResourceLocation.inventory(BearCarRenderer.BODY_MODEL));
        poseStack.pushPose();
        // The body's offset sits inside its own push/pop, so the wheel offsets that follow start
        // from the entity origin and not from the body's position.
        poseStack.translate(-0.421875, 0.042, 0.09375);
        // With a null block state and a white tint (1, 1, 1), the model's quads are drawn without
        // colouring, using the entity's packed light and no hurt overlay.
        mc.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffer, null, bodyModel,
                1f, 1f, 1f, packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        poseStack.popPose();

        // ---- the four rolling wheels ----
        BakedModel wheelModel = mc.getModelManager().getModel(ModelResourceLocation.inventory(BearCarRenderer.WHEEL_MODEL));
        // Blends the previous and current tick values; with wheelSpinO 10, wheelSpin 20 and
        // partialTick 0.5 this gives 15 degrees.
        float spin = Mth.lerp(partialTick, entity.wheelSpinO, entity.wheelSpin);
        for (double[] wheel : WHEELS) {
            // Entries with negative Z are the right side, which is two of the four.
            boolean right = wheel[2] < 0;
            poseStack.pushPose();
            poseStack.translate(wheel[0], wheel[1], wheel[2]);
            // Right wheels are turned half around so the mirrored model faces the other way.
            // Because that turn reverses Z, spinning by +spin here matches the left wheels' -spin,
            // so all four roll the same way.
            if (right) poseStack.mulPose(Axis.YP.rotationDegrees(180f));
            poseStack.mulPose(Axis.ZP.rotationDegrees(right ? spin : -spin));
            mc.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), buffer, null, wheelModel,
                    1f, 1f, 1f, packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
            poseStack.popPose();
        }

        // The outer pose is popped before super.render, so anything the base renderer draws uses
        // the unrotated entity pose.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BearTrafficCarEntity entity) {
        return TEXTURE;
    }
}

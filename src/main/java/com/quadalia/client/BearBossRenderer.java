package com.quadalia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.quadalia.entity.BearBossEntity;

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
import net.minecraftforge.client.model.data.ModelData;

/** The giant boss bear: one baked model, turned to the entity's yaw and centred on it. */
public class BearBossRenderer extends EntityRenderer<BearBossEntity> {
    /** Registered in ClientSetup.registerAdditionalModels under the inventory variant. */
    public static final ResourceLocation BOSS_MODEL =
            ResourceLocation.fromNamespaceAndPath("quadalia", "entity/bear_boss");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/item/obj_bear_boss.png");

    public BearBossRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Shadow radius in blocks, sized for the giant model.
        this.shadowRadius = 3.5F;
    }

    @Override
    public void render(BearBossEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // The yaw turn comes before the centring offset, so the model turns about the entity.
        poseStack.mulPose(Axis.YP.rotationDegrees(-entityYaw + 180.0F));
        // Centres the model on the entity and lifts it by its base height.
        poseStack.translate(-0.0312, 3.0625, 0.0938);
        BakedModel model = Minecraft.getInstance().getModelManager()
                .getModel(ModelResourceLocation.inventory(BOSS_MODEL));
        // Baked quads sample the block atlas; no culling.
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(), buffer, null, model, 1.0F, 1.0F, 1.0F,
                packedLight, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BearBossEntity entity) {
        return TEXTURE;
    }
}

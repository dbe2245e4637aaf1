// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a living entity: turns the pose to the body yaw (and the death topple), flips into model
 * space, poses the model from the entity (limb swing, age, head yaw and pitch), draws it, then
 * draws each layer in the order added.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();
    private final Map<String, Integer> lastDrawn = new LinkedHashMap<>();
    private List<String> drawnParts = List.of();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    /** Stand-in accessor: vertices drawn by the body ("body") and by each layer (class name) in the last render. */
    public Map<String, Integer> lastDrawn() {
        return lastDrawn;
    }

    /** Stand-in accessor: the posed model parts the body was drawn with in the last render. */
    public List<String> drawnParts() {
        return drawnParts;
    }

    /** Stand-in accessor: the layers, in drawing order. */
    public List<RenderLayer<T, M>> layers() {
        return layers;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        model.attackTime = getAttackAnim(entity, partialTick);
        model.riding = entity.isPassenger();
        model.young = entity.isBaby();
        float bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headRot = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        float netHeadYaw = headRot - bodyRot;
        float headPitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        float scale = entity.getScale();
        poseStack.scale(scale, scale, scale);
        float bob = getBob(entity, partialTick);
        setupRotations(entity, poseStack, bob, bodyRot, partialTick, scale);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, poseStack, partialTick);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        float limbSwingAmount = 0.0F;
        float limbSwing = 0.0F;
        if (!entity.isPassenger() && entity.isAlive()) {
            limbSwingAmount = Math.min(entity.walkAnimation.speed(partialTick), 1.0F);
            limbSwing = entity.walkAnimation.position(partialTick);
            if (entity.isBaby()) limbSwing *= 3.0F;
        }
        model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
        model.setupAnim(entity, limbSwing, limbSwingAmount, bob, netHeadYaw, headPitch);
        drawnParts = net.minecraft.client.Minecraft.describeParts(model);
        boolean bodyVisible = isBodyVisible(entity);
        RenderType renderType = getRenderType(entity, bodyVisible, false, false);
        lastDrawn.clear();
        if (renderType != null) {
            MultiBufferSource.Counting counted = new MultiBufferSource.Counting(buffer);
            VertexConsumer vc = counted.getBuffer(renderType);
            int overlay = getOverlayCoords(entity, getWhiteOverlayProgress(entity, partialTick));
            model.renderToBuffer(poseStack, vc, packedLight, overlay, 0xFFFFFFFF);
            lastDrawn.put("body", counted.vertices());
        }
        if (!entity.isSpectator()) {
            for (RenderLayer<T, M> layer : layers) {
                MultiBufferSource.Counting counted = new MultiBufferSource.Counting(buffer);
                layer.render(poseStack, counted, packedLight, entity, limbSwing, limbSwingAmount, partialTick, bob, netHeadYaw, headPitch);
                lastDrawn.merge(layer.getClass().getSimpleName(), counted.vertices(), Integer::sum);
            }
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = getTextureLocation(entity);
        if (translucent) return RenderType.entityTranslucent(texture);
        if (bodyVisible) return model.renderType(texture);
        return null;
    }

    protected boolean isBodyVisible(T entity) {
        return !entity.isInvisible();
    }

    /** The overlay: red while hurt or dying, whitening by {@code whiteOverlayProgress}. */
    public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) {
        return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress),
                OverlayTexture.v(entity.hurtTime > 0 || entity.deathTime > 0));
    }

    /** Turns to face the body yaw; a dying entity topples sideways over its first 20 death ticks. */
    protected void setupRotations(T entity, PoseStack poseStack, float bob, float bodyRot, float partialTick, float scale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
        if (entity.deathTime > 0) {
            float f = (entity.deathTime + partialTick - 1.0F) / 20.0F * 1.6F;
            f = Math.min((float) Math.sqrt(f), 1.0F);
            poseStack.mulPose(Axis.ZP.rotationDegrees(f * getFlipDegrees(entity)));
        }
    }

    protected float getAttackAnim(T entity, float partialTick) {
        return entity.getAttackAnim(partialTick);
    }

    /** Age in ticks, with the partial tick. */
    protected float getBob(T entity, float partialTick) {
        return entity.tickCount + partialTick;
    }

    protected float getFlipDegrees(T entity) {
        return 90.0F;
    }

    protected float getWhiteOverlayProgress(T entity, float partialTick) {
        return 0.0F;
    }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }
}

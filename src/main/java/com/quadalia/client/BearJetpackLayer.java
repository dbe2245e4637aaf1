package com.quadalia.client;

import com.quadalia.item.BearJetpackItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Shows the jetpack strapped to the wearer's body when it is worn in the
 * chest slot, drawn as the plain item model. Rendered from the body part's
 * transform, so it follows every pose of the model.
 */
public class BearJetpackLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    /** Placement on the body, applied before scaling. */
    private static final float SIT_DOWN = 0.05f;   // pack top just under the shoulders
    private static final float SIT_BACK = 0.57f;   // pack sitting against the back
    private static final float SHIFT_RIGHT = 0.1f; // centered on the spine

    /** Scale of the item model on the body. */
    private static final float FIT = 0.55f;
    /** Width is scaled separately from height and depth. */
    private static final float FIT_X = 0.7682f;
    /** Offsets applied after scaling. */
    private static final float OFF_X = 0.0625f;
    private static final float OFF_Z = -0.625f;

    public BearJetpackLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T bear, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack jetpack = bear.getItemBySlot(EquipmentSlot.CHEST);
        // Only a BearJetpackItem in the chest slot is drawn; an empty slot holds an empty stack,
        // whose item is no jetpack, so that returns here too.
        if (!(jetpack.getItem() instanceof BearJetpackItem)) return;

        poseStack.pushPose();
        // Follow the body part so the pack moves with the torso.
        getParentModel().body.translateAndRotate(poseStack);
        poseStack.translate(SHIFT_RIGHT, SIT_DOWN, SIT_BACK);
        // Turning 180° about Z flips the up and side axes, so OFF_X below runs opposite to
        // SHIFT_RIGHT above.
        poseStack.mulPose(Axis.ZP.rotationDegrees(180f));
        poseStack.scale(FIT_X, FIT, FIT);
        // This runs after the scale, so the offsets shrink with it: OFF_Z of -0.625 moves about
        // -0.344 (times FIT 0.55), and OFF_X about 0.048 (times FIT_X).
        poseStack.translate(OFF_X, 0f, OFF_Z);
        Minecraft.getInstance().getItemRenderer().renderStatic(jetpack, ItemDisplayContext.NONE,
                packedLight, OverlayTexture.NO_OVERLAY, poseStack, buffer, bear.level(), bear.getId());
        // This pairs with the push above; without it, later layers would draw inside the pack's
        // transform.
        poseStack.popPose();
    }
}

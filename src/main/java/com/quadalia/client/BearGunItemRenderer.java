package com.quadalia.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Draws the bear gun item (held, on the ground, in the inventory) with {@link BearGunModel},
 * posed by the recoil of the local player's cooldown on the gun. The item model is
 * "builtin/entity", so the game hands the drawing to this renderer.
 */
public class BearGunItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/item/bear_gun.png");

    /** Handed to the game by BearGunItem.initializeClient. */
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private BearGunItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            if (renderer == null) renderer = new BearGunItemRenderer();
            return renderer;
        }
    };

    private BearGunModel model;

    public BearGunItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    /** The model, baked on first use (the layer is registered with the other layers). */
    public BearGunModel model() {
        if (model == null) model = new BearGunModel(Minecraft.getInstance().getEntityModels().bakeLayer(BearGunModel.LAYER_LOCATION));
        return model;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.getInstance();
        // 1 just after a shot, 0 once cooled down (and with no player).
        float progress = mc.player == null ? 0.0F
                : mc.player.getCooldowns().getCooldownPercent(stack.getItem(), mc.getTimer().getGameTimeDeltaPartialTick(true));
        BearGunModel gun = model();
        poseStack.pushPose();
        // Centre in the item's block space and turn the model upright (180° about Z).
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        gun.setupAnim(progress);
        gun.renderToBuffer(poseStack, buffer.getBuffer(gun.renderType(TEXTURE)), packedLight, packedOverlay);
        poseStack.popPose();
    }
}

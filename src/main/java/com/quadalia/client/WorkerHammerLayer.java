package com.quadalia.client;

import com.quadalia.entity.BearWorkerEntity;
import com.quadalia.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the bear pickaxe in a worker's grip and swings it while the worker attacks.
 *
 * The item itself is rendered by the vanilla item renderer. It is parented to the
 * body rather than to an arm, with one fixed offset for the grip.
 */
public class WorkerHammerLayer extends RenderLayer<BearWorkerEntity, BearWorkerModel> {

    /** Scale applied to the held item. */
    private static final float HAMMER_SCALE = 0.62f;

    /** Where the hammer is held, in model pixels from the body's pivot. */
    private static final float HOLD_X = 12f; // 0.75 blocks
    private static final float HOLD_Y = -9f; // 0.5625 blocks
    private static final float HOLD_Z = -11f; // 0.6875 blocks

    /** One block, in this model's units. */
    private static final float UNITS_PER_BLOCK = 1f / 0.0625f;

    /** How far the swing raises it, and how hard it comes down, in radians. */
    private static final float RAISE = 2.4f;
    private static final float STRIKE = 1.5f;

    /** The fraction of the swing spent winding UP rather than driving DOWN. */
    private static final float WIND_UP = 0.35f;

    public WorkerHammerLayer(RenderLayerParent<BearWorkerEntity, BearWorkerModel> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, BearWorkerEntity worker,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        // A fresh stack every frame; if the item resolves to air the stack is empty and nothing is
        // drawn.
        ItemStack hammer = new ItemStack(ModItems.BEAR_PICKAXE.get());
        if (hammer.isEmpty()) return;

        // Every transform below is undone by the matching popPose, so nothing leaks into later
        // layers.
        pose.pushPose();
        // Step into the body's space rather than the world's.
        getParentModel().bodyPart().translateAndRotate(pose);
        pose.translate(HOLD_X / UNITS_PER_BLOCK, HOLD_Y / UNITS_PER_BLOCK, HOLD_Z / UNITS_PER_BLOCK);

        // Progress through the swing, from the worker's 12-tick swing counter.
        int swing = worker.getSwingTicks();
        if (swing > 0) {
            // f runs from 0 to 1 as the counter falls from 12: a counter of 12 gives 0 and 6 gives
            // 0.5. A counter above 12 would make f negative.
            float f = 1f - (swing / (float) BearWorkerEntity.SWING_TICKS);
            // Ease the raise and the drop separately so the hammer HANGS at the
            // top of the wind-up instead of blurring through it.
            float lift = f < WIND_UP ? (f / WIND_UP) : 1f - ((f - WIND_UP) / (1f - WIND_UP));
            // At the top (f = 0.35) the angle is -2.4 + 0.525 = -1.875 rad; at the end of the
            // swing it reaches 1.5 rad.
            pose.mulPose(Axis.XP.rotation(-RAISE * lift + STRIKE * f));
        } else {
            // Not swinging: hold it at a slight rest tilt.
            pose.mulPose(Axis.XP.rotation(0.4f));
        }

        // Quarter-turn so the item lies along the grip.
        pose.mulPose(Axis.YP.rotation((float) (Math.PI / 2)));
        pose.scale(HAMMER_SCALE, HAMMER_SCALE, HAMMER_SCALE);

        // The worker's id is the render seed, so each worker's item is drawn the same way every
        // frame.
        Minecraft.getInstance().getItemRenderer().renderStatic(
                hammer, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light,
                OverlayTexture.NO_OVERLAY, pose, buffers, worker.level(), worker.getId());

        pose.popPose();
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Draws item stacks with their baked inventory model (centred on the pose origin) into the
 * block-atlas cutout buffer, and keeps a list of what it drew.
 */
public class ItemRenderer {
    private final ModelManager modelManager;
    private final ModelBlockRenderer quads = new ModelBlockRenderer();
    private final List<Drawn> drawn = new ArrayList<>();
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(ModelManager modelManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.modelManager = modelManager;
        this.blockEntityRenderer = blockEntityRenderer;
    }

    /** The vanilla renderer of "builtin/entity" items (Forge: the default IClientItemExtensions.getCustomRenderer). */
    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
        return blockEntityRenderer;
    }

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return modelManager.getModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        renderStatic(null, stack, context, false, poseStack, buffer, level, packedLight, packedOverlay, seed);
    }

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
            PoseStack poseStack, MultiBufferSource buffer, Level level, int packedLight, int packedOverlay, int seed) {
        if (stack.isEmpty()) return;
        render(stack, context, leftHand, poseStack, buffer, packedLight, packedOverlay, getModel(stack, level, entity, seed));
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, int packedOverlay, BakedModel model) {
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        if (model.isCustomRenderer()) {
            MultiBufferSource.Counting counted = new MultiBufferSource.Counting(buffer);
            IClientItemExtensions.of(stack).getCustomRenderer().renderByItem(stack, context, poseStack, counted, packedLight, packedOverlay);
            drawn.add(new Drawn(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), context,
                    poseStack.last().pose().transformPosition(0.5F, 0.5F, 0.5F, new org.joml.Vector3f()), counted.vertices(), itemSpace(poseStack, counted.centre())));
            poseStack.popPose();
            return;
        }
        MultiBufferSource.Counting counted = new MultiBufferSource.Counting(buffer);
        VertexConsumer vc = counted.getBuffer(RenderType.entityCutout(TextureAtlas.LOCATION_BLOCKS));
        quads.renderModel(poseStack.last(), vc, null, model, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
        drawn.add(new Drawn(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), context,
                poseStack.last().pose().transformPosition(0.5F, 0.5F, 0.5F, new org.joml.Vector3f()), counted.vertices(), itemSpace(poseStack, counted.centre())));
        poseStack.popPose();
    }

    /** A drawn position back in the item's own space (0..1 across its block), whatever hand or layer held it. */
    private static org.joml.Vector3f itemSpace(PoseStack poseStack, org.joml.Vector3f drawn) {
        return new org.joml.Matrix4f(poseStack.last().pose()).invert().transformPosition(drawn);
    }

    /** Stand-in: the items drawn since the last clear (id, display context, model centre). */
    public List<Drawn> drawn() {
        return drawn;
    }

    public void clearDrawn() {
        drawn.clear();
    }

    /** {@code centre}: where the item's block centre went; {@code vertexCentre}: the mean of its vertices, in item space. */
    public record Drawn(String item, ItemDisplayContext context, org.joml.Vector3f centre, int vertices, org.joml.Vector3f vertexCentre) {}
}

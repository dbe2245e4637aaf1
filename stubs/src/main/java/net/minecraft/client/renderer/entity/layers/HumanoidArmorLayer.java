// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;

/**
 * Draws worn armour (chest, legs, feet, head) on the inner or outer armour model, posed like the
 * wearer's model, once per texture layer of the armour material.
 */
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel;
    private final A outerModel;

    /**
     * The model manager is ignored here, while the game takes the armour-trim atlas from it.
     */
    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager modelManager) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.CHEST, packedLight, getArmorModel(EquipmentSlot.CHEST));
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.LEGS, packedLight, getArmorModel(EquipmentSlot.LEGS));
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.FEET, packedLight, getArmorModel(EquipmentSlot.FEET));
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.HEAD, packedLight, getArmorModel(EquipmentSlot.HEAD));
    }

    private void renderArmorPiece(PoseStack poseStack, MultiBufferSource buffer, T entity, EquipmentSlot slot, int packedLight, A model) {
        ItemStack stack = entity.getItemBySlot(slot);
        if (!(stack.getItem() instanceof ArmorItem armor) || armor.getEquipmentSlot() != slot) return;
        getParentModel().copyPropertiesTo(model);
        setPartVisibility(model, slot);
        boolean inner = usesInnerModel(slot);
        ArmorMaterial material = armor.getMaterial().value();
        for (ArmorMaterial.Layer layer : material.layers()) {
            // Each layer is drawn with colour -1, which leaves it untinted, while the game tints
            // dyeable layers with the item's dye colour; no trim or enchantment glint follows
            // here, as it does in the game.
            renderModel(poseStack, buffer, packedLight, model, -1, layer.texture(inner));
        }
    }

    private static void renderModel(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Model model, int color,
            ResourceLocation texture) {
        VertexConsumer vc = buffer.getBuffer(RenderType.armorCutoutNoCull(texture));
        model.renderToBuffer(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY, color);
    }

    protected void setPartVisibility(A model, EquipmentSlot slot) {
        model.setAllVisible(false);
        switch (slot) {
            case HEAD -> {
                model.head.visible = true;
                model.hat.visible = true;
            }
            case CHEST -> {
                model.body.visible = true;
                model.rightArm.visible = true;
                model.leftArm.visible = true;
            }
            case LEGS -> {
                model.body.visible = true;
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            case FEET -> {
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            default -> { }
        }
    }

    private A getArmorModel(EquipmentSlot slot) {
        return usesInnerModel(slot) ? innerModel : outerModel;
    }

    private boolean usesInnerModel(EquipmentSlot slot) {
        return slot == EquipmentSlot.LEGS;
    }
}

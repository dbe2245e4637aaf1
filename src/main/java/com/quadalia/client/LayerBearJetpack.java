package com.quadalia.client;

import com.quadalia.item.ItemBearJetpack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;

/**
 * Renders an equipped jetpack on the wearer's back, attached to the biped
 * body part.
 */
public class LayerBearJetpack implements LayerRenderer<EntityLivingBase>
{
  private final RenderLivingBase<?> parent;
  private static final float SIT_DOWN    = 0.05F;  // Y offset from the body
  private static final float SIT_BACK    = 0.57F;  // Z offset behind the back
  /** X offset from the body. */
  private static final float SHIFT_RIGHT = 0.1F;
  /** Y and Z scale of the item. */
  private static final float FIT = 0.55F;
  /** X scale of the item. */
  private static final float FIT_X = 0.7682F;
  private static final float OFF_X = 0.0625F;  // X offset after scaling
  /** Z offset after scaling. */
  private static final float OFF_Z = -0.625F;

  public LayerBearJetpack(RenderLivingBase<?> parent)
  {
    this.parent = parent;
  }

  @Override
  public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount,
                            float partialTicks, float ageInTicks, float netHeadYaw, float headPitch,
                            float scale)
  {
    // Only draw when a jetpack is worn in the chest slot.
    ItemStack chestplate = entity.func_184582_a(EntityEquipmentSlot.CHEST);
    if (chestplate.func_190926_b() || !(chestplate.func_77973_b() instanceof ItemBearJetpack)) return;
    // The body part is needed to attach the item.
    if (!(this.parent.func_177087_b() instanceof ModelBiped)) return;
    ModelBiped bipedModel = (ModelBiped) this.parent.func_177087_b();

    // All offsets, the flip and the scale stay between this push and the pop at the end. An early
    // return after the push would leak them into later layers.
    GlStateManager.func_179094_E();
    // Attach to the body part first so the offsets below follow the body as it turns and leans.
    bipedModel.field_78115_e.func_78794_c(scale);
    GlStateManager.func_179109_b(SHIFT_RIGHT, SIT_DOWN, SIT_BACK);
    // Flip upside down about Z, then fit the item to the back.
    GlStateManager.func_179114_b(180.0F, 0.0F, 0.0F, 1.0F);
    // The scale is applied after the flip, so it acts on the flipped axes. X is stretched more
    // than Y and Z (0.7682 against 0.55).
    GlStateManager.func_179152_a(FIT_X, FIT, FIT);
    // These offsets come after scaling, so they shrink in body space. On X, 0.0625 × 0.7682 ≈
    // 0.048, and on Z, −0.625 × 0.55 ≈ −0.344.
    GlStateManager.func_179109_b(OFF_X, 0.0F, OFF_Z);
    Minecraft.func_71410_x().func_175599_af()
        .func_181564_a(chestplate, ItemCameraTransforms.TransformType.NONE);
    GlStateManager.func_179121_F();
  }

  @Override
  public boolean func_177142_b()
  {
    return false;
  }
}

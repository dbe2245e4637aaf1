/*
 * Draws whatever stack the raccoon holds in its main hand, anchored to the head part of its
 * ModelRaccoon and rendered with the item's GROUND transform.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityRaccoon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.item.ItemStack;

/**
 * Renders the item in the raccoon's main hand, attached to its head.
 */
public class LayerRaccoonHeldItem implements LayerRenderer<EntityRaccoon>
{
  private final RenderLivingBase<EntityRaccoon> parent;

  public LayerRaccoonHeldItem(RenderLivingBase<EntityRaccoon> parent)
  {
    this.parent = parent;
  }

  @Override
  public void func_177141_a(EntityRaccoon raccoon, float limbSwing, float limbSwingAmount,
      float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale)
  {
    ItemStack stack = raccoon.func_184614_ca();
    // An empty hand draws nothing and leaves the matrix stack untouched.
    if (stack.func_190926_b()) return;

    GlStateManager.func_179094_E();
    // Seat on the head like the hat.
    ((ModelRaccoon) this.parent.func_177087_b()).headPart().func_78794_c(scale);
    // Offset from the head origin.
    GlStateManager.func_179137_b(-0.62, 0.05, 0.0);
    // Turn the item into place.
    GlStateManager.func_179114_b(90.0F, 0.0F, 1.0F, 0.0F);
    // This second quarter turn is about X in the frame already turned by the first, so swapping
    // the two rotations changes the final pose.
    GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
    Minecraft.func_71410_x().func_175597_ag().func_178099_a(raccoon, stack,
        ItemCameraTransforms.TransformType.GROUND);
    GlStateManager.func_179121_F();
  }

  @Override
  public boolean func_177142_b()
  {
    // Returning false keeps the hurt tint off the held item.
    return false;
  }
}

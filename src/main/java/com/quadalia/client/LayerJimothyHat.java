/*
 * Draws a separate hat model on raccoons for which isJimothy() is true. The hat is positioned by
 * the parent model's head part, so it tracks head turns.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityRaccoon;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

/**
 * Renders Jimothy's hat on the raccoon's head, following the head's pose.
 */
public class LayerJimothyHat implements LayerRenderer<EntityRaccoon>
{
  private static final ResourceLocation TEXTURE =
      new ResourceLocation("quadalia", "textures/entity/jimothy_hat.png");

  private final RenderLivingBase<EntityRaccoon> parent;
  /**
   * Each layer owns one hat model and reuses it across frames.
   */
  private final ModelJimothyHat model = new ModelJimothyHat();

  public LayerJimothyHat(RenderLivingBase<EntityRaccoon> parent)
  {
    this.parent = parent;
  }

  @Override
  public void func_177141_a(EntityRaccoon jimothy, float limbSwing, float limbSwingAmount,
      float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale)
  {
    if (!jimothy.isJimothy()) return;
    // The head part is taken through a cast, so the parent's main model must be a ModelRaccoon.
    // The push here and the pop below keep the head transform from leaking into later layers.
    GlStateManager.func_179094_E();
    // Follow the head's current pose, then draw the hat model inside that
    // pushed matrix.
    ((ModelRaccoon) this.parent.func_177087_b()).headPart().func_78794_c(scale);
    this.parent.func_110776_a(TEXTURE);
    this.model.renderHat(scale);
    GlStateManager.func_179121_F();
  }

  @Override
  public boolean func_177142_b()
  {
    return false;
  }
}

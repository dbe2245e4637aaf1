/*
 * Draws the parent renderer's own model a second time with an armor texture, and only while the
 * entity reports isArmored(). The two constants name the textures a renderer may pass in.
 */
package com.quadalia.client;

import com.quadalia.entity.ArmoredBear;

import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

/**
 * Armor overlay for an {@link ArmoredBear}: redraws the parent's model with
 * the armor texture while the bear is armored.
 */
public class LayerBearArmor<T extends EntityLivingBase & ArmoredBear> implements LayerRenderer<T>
{
  public static final ResourceLocation BEAR = new ResourceLocation(
      "quadalia", "textures/entity/bear_armor.png");
  public static final ResourceLocation BEAR2 = new ResourceLocation(
      "quadalia", "textures/entity/bear2_armor.png");

  private final RenderLivingBase<T> parent;
  private final ResourceLocation texture;

  public LayerBearArmor(RenderLivingBase<T> parent, ResourceLocation texture)
  {
    this.parent = parent;
    this.texture = texture;
  }

  @Override
  public void func_177141_a(T entity, float limbSwing, float limbSwingAmount,
      float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale)
  {
    // Unarmored entities get no second pass at all.
    if (!entity.isArmored()) return;
    this.parent.func_110776_a(this.texture);
    // partialTicks is not forwarded because the model's render call takes no such argument; the
    // model receives the same pose inputs the body pass used.
    this.parent.func_177087_b().func_78088_a(entity, limbSwing, limbSwingAmount,
        ageInTicks, netHeadYaw, headPitch, scale);
  }

  @Override
  public boolean func_177142_b()
  {
    // Returning true lets the hurt-tint brightness applied to the body also tint this layer.
    return true;
  }
}

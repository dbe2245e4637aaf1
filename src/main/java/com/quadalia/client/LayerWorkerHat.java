package com.quadalia.client;

import com.quadalia.entity.EntityBearWorker;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

/**
 * Renders the worker's hat ({@link ModelWorkerHat}) on the bear worker's
 * body bone, textured with {@code textures/block/bear_sand.png}.
 */
public class LayerWorkerHat implements LayerRenderer<EntityBearWorker>
{
  private static final ResourceLocation TEXTURE =
      new ResourceLocation("quadalia", "textures/block/bear_sand.png");

  private final RenderLivingBase<EntityBearWorker> parent;
  private final ModelWorkerHat model = new ModelWorkerHat();

  public LayerWorkerHat(RenderLivingBase<EntityBearWorker> parent)
  {
    this.parent = parent;
  }

  /**
   * Drawn on every worker with no condition. Precondition: the parent's model must be a ModelBear,
   * reached through an unchecked cast.
   */
  @Override
  public void func_177141_a(EntityBearWorker worker, float limbSwing, float limbSwingAmount,
      float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale)
  {
    GlStateManager.func_179094_E();
    // Follow the body bone's current pose, then draw the hat model inside
    // that pushed matrix.
    ((ModelBear) this.parent.func_177087_b()).bonePart().func_78794_c(scale);
    // This binds the sand texture onto the parent, so any layer drawn after this one sees it bound
    // unless that layer binds its own.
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

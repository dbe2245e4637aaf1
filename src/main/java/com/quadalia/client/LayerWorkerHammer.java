package com.quadalia.client;

import com.quadalia.entity.EntityBearWorker;
import com.quadalia.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.item.ItemStack;

/** Held hammer for the Bear Workers, parented to the body bone and swung
 *  while the worker's swing timer runs. */
public class LayerWorkerHammer implements LayerRenderer<EntityBearWorker>
{
  /** Uniform scale of the hammer item. */
  private static final float HAMMER_SCALE = 0.62F;

  /** Grip point in body-bone model units: 12 u = 0.75 block on X,
   *  -9 u = -0.5625 block on Y, -11 u = -0.6875 block on Z. */
  private static final float HOLD_X = 12.0F;
  private static final float HOLD_Y = -9.0F;
  private static final float HOLD_Z = -11.0F;
  /** Model-unit -> block conversion. */
  private static final float UNITS_PER_BLOCK = 16.0F;

  /** Swing arc (radians about model X): the hammer is raised by RAISE over
   *  the first WIND_UP of the swing, then drops back while STRIKE grows with
   *  the swing's progress. */
  private static final float RAISE = 2.4F;
  private static final float STRIKE = 1.5F;
  private static final float WIND_UP = 0.35F;

  private final RenderLivingBase<EntityBearWorker> parent;

  public LayerWorkerHammer(RenderLivingBase<EntityBearWorker> parent)
  {
    this.parent = parent;
  }

  @Override
  public void func_177141_a(EntityBearWorker worker, float limbSwing, float limbSwingAmount,
      float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale)
  {
    // A fresh stack is built every frame and the worker's inventory is never read, so every worker
    // shows the same item. The empty check only stops drawing when BEAR_PICKAXE gives no item.
    ItemStack hammer = new ItemStack(ModItems.BEAR_PICKAXE);
    if (hammer.func_190926_b()) return;

    GlStateManager.func_179094_E();
    ((ModelBear) this.parent.func_177087_b()).bonePart().func_78794_c(scale);
    // Move to the grip point, converted from bone units to blocks.
    GlStateManager.func_179109_b(HOLD_X / UNITS_PER_BLOCK, HOLD_Y / UNITS_PER_BLOCK, HOLD_Z / UNITS_PER_BLOCK);
    // Swing arc about model X — see RAISE/STRIKE. Idle holds a shallow tilt.
    int swing = worker.getSwingTicks();
    if (swing > 0)
    {
      // With swing at 12, 6 and 1, progress is 0, 0.5 and ≈0.917. Values above 12 would make
      // progress negative.
      float progress = 1.0F - swing / 12.0F;
      // lift climbs from 0 to 1 until progress reaches WIND_UP (0.35), then falls back to 0 at
      // progress 1. For example, at progress 0.5, lift = 1 − 0.15/0.65 ≈ 0.769.
      float lift = progress < WIND_UP ? progress / WIND_UP
          : 1.0F - (progress - WIND_UP) / (1.0F - WIND_UP);
      // The angle is −2.4·lift + 1.5·progress radians. At progress 0.35 this is −1.875 rad ≈
      // −107°, and at progress 1 it is +1.5 rad ≈ 86°.
      GlStateManager.func_179114_b((float) Math.toDegrees(-RAISE * lift + STRIKE * progress), 1.0F, 0.0F, 0.0F);
    }
    else
    {
      // The idle tilt is 0.4 rad ≈ 22.9°.
      GlStateManager.func_179114_b((float) Math.toDegrees(0.4F), 1.0F, 0.0F, 0.0F);
    }
    // Quarter turn about model Y.
    GlStateManager.func_179114_b(90.0F, 0.0F, 1.0F, 0.0F);
    // Trim to worker proportions.
    GlStateManager.func_179152_a(HAMMER_SCALE, HAMMER_SCALE, HAMMER_SCALE);
    // Drawn with the third-person right-hand transform.
    Minecraft.func_71410_x().func_175597_ag().func_178099_a(worker, hammer,
        ItemCameraTransforms.TransformType.THIRD_PERSON_RIGHT_HAND);
    GlStateManager.func_179121_F();
  }

  @Override
  public boolean func_177142_b()
  {
    return false;
  }
}

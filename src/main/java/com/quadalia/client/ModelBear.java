package com.quadalia.client;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

/**
 * Single-bone bear model with an idle rock and bob and a walking waddle.
 */
public class ModelBear extends ModelBase
{
  protected final ModelRenderer bone;
  public ModelRenderer bonePart() { return this.bone; }

  /** Bob offsets (model units, vertical): idle rise and walk bob. */
  private static final float IDLE_RISE = -1.0F, WALK_BOB = -0.5F;
  /** Roll amplitudes (degrees): idle rock and walk waddle. */
  private static final float IDLE_ROLL = 3.0F, WALK_ROLL = 8.0F;

  public ModelBear()
  {
    this.field_78090_t = 64;
    this.field_78089_u = 64;

    this.bone = new ModelRenderer(this);
    // The 24 here must match the 24 written back every frame in func_78087_a. Changing only this
    // value has no lasting effect.
    this.bone.func_78793_a(-5.0F, 24.0F, 6.0F);
    this.bone.func_78784_a(8, 34).func_78789_a(9.0F, -2.0F, -10.0F, 2, 2, 2);
    this.bone.func_78784_a(16, 34).func_78789_a(-1.0F, -2.0F, -1.0F, 2, 2, 2);
    this.bone.func_78784_a(0, 34).func_78789_a(-1.0F, -2.0F, -10.0F, 2, 2, 2);
    this.bone.func_78784_a(24, 34).func_78789_a(9.0F, -2.0F, -1.0F, 2, 2, 2);
    this.bone.func_78784_a(32, 34).func_78789_a(4.0F, -4.0F, 1.0F, 2, 2, 2);
    this.bone.func_78784_a(0, 0).func_78789_a(-1.0F, -10.0F, -10.0F, 12, 8, 11);
    this.bone.func_78784_a(0, 19).func_78789_a(0.0F, -13.0F, -12.0F, 10, 6, 9);
    this.bone.func_78784_a(0, 38).func_78789_a(-1.0F, -14.0F, -11.0F, 2, 2, 2);
    this.bone.func_78784_a(8, 38).func_78789_a(9.0F, -14.0F, -11.0F, 2, 2, 2);
  }

  /** Triangle wave 0..1..0 over {@code period} ticks (cheap look-alike for a sine). */
  private static float triangle(float ticks, float period)
  {
    // The result is between 0 and 1 for non-negative ticks. With period 20, ticks 25 and 35 both
    // give 0.5, and tick 30 gives 1. Negative ticks would give a result below 0.
    float phase = (ticks % period) / period;
    return phase < 0.5F ? phase * 2.0F : (1.0F - phase) * 2.0F;
  }

  @Override
  public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks,
      float netHeadYaw, float headPitch, float scale, Entity entity)
  {
    // Reset the bone before adding this frame's motion.
    super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
    // Both values are overwritten rather than added to, so motion never builds up across frames.
    this.bone.field_78797_d = 24.0F;
    this.bone.field_78808_h = 0.0F;
    // Idle rock and bob over a 20-tick cycle.
    float idle = triangle(ageInTicks, 20.0F);
    this.bone.field_78797_d += IDLE_RISE * idle;
    // At the triangle's peak, the idle rock is 3° (≈0.052 rad) and the rise is −1 unit.
    this.bone.field_78808_h += IDLE_ROLL * idle * (float) (Math.PI / 180.0);
    // Walk waddle while moving.
    if (limbSwingAmount > 0.01F)
    {
      // The roll swings from −8° to +8° over 16 ticks and adds to the idle rock. With both at
      // their peak, the total is 11°.
      float roll = -WALK_ROLL + 2.0F * WALK_ROLL * triangle(ageInTicks, 16.0F);
      this.bone.field_78808_h += roll * (float) (Math.PI / 180.0);
      this.bone.field_78797_d += WALK_BOB * triangle(ageInTicks, 8.0F);
    }
  }

  @Override
  public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
      float netHeadYaw, float headPitch, float scale)
  {
    // Each render poses the model first, so the animation holds even if the separate pose call is
    // skipped.
    this.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
    this.bone.func_78785_a(scale);
  }
}

package com.quadalia.client;

import com.quadalia.entity.EntityBearRescue;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

/**
 * The rescue bear: the regular ModelBear with the bear texture, scaled up by
 * {@link #SCALE}. No new model is needed.
 */
public class RenderBearRescue extends RenderLiving<EntityBearRescue> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/entity/bear.png");
	/** Size factor applied to the ModelBear. */
	public static final float SCALE = 4.5f;

	public RenderBearRescue(RenderManager manager) {
		// Shadow 1.35 is RenderBear's 0.3 × SCALE 4.5, so it matches the enlarged model.
		super(manager, new ModelBear(), 1.35f);
	}

	@Override
	protected void func_77041_b(EntityBearRescue bear, float partialTicks) {
		// RenderLiving calls this before the model draws; a uniform scale keeps the bear's
		// proportions.
		GlStateManager.func_179152_a(SCALE, SCALE, SCALE);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBearRescue bear) {
		return TEXTURE;
	}
}

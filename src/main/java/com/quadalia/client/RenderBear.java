/*
 * Renders the regular bear with ModelBear and one fixed texture, with 0.3 as the shadow radius,
 * and adds a LayerBearArmor layer built with its BEAR constant.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityBear;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

public class RenderBear extends RenderLiving<EntityBear> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/entity/bear.png");

	public RenderBear(RenderManager manager) {
		super(manager, new ModelBear(), 0.3f);
		this.func_177094_a(new LayerBearArmor<>(this, LayerBearArmor.BEAR));
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBear entity) {
		// The same texture file is used by the trader, rescue and worker bears.
		return TEXTURE;
	}
}

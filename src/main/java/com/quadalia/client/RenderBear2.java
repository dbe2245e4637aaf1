/*
 * Renders the second bear type with ModelBear2 and its own texture, with 0.4 as the shadow radius,
 * and adds a LayerBearArmor layer built with its BEAR2 constant.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityBear2;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

public class RenderBear2 extends RenderLiving<EntityBear2> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/entity/bear2.png");

	public RenderBear2(RenderManager manager) {
		super(manager, new ModelBear2(), 0.4f);
		this.func_177094_a(new LayerBearArmor<>(this, LayerBearArmor.BEAR2));
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBear2 entity) {
		return TEXTURE;
	}
}

/*
 * Renders the trader with the plain ModelBear and the regular bear texture, so it looks like the
 * standard bear; 0.4 is the shadow radius and no layers are added.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityBearTrader;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

public class RenderBearTrader extends RenderLiving<EntityBearTrader> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/entity/bear.png");

	public RenderBearTrader(RenderManager manager) {
		super(manager, new ModelBear(), 0.4f);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBearTrader trader) {
		return TEXTURE;
	}
}

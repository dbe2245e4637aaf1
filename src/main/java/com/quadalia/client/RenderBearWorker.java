/*
 * Renders the worker bear with ModelBearWorker on the regular bear texture and 0.4 as the shadow
 * radius, with two layers added after the model: the hat and the hammer.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityBearWorker;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

public class RenderBearWorker extends RenderLiving<EntityBearWorker> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/entity/bear.png");

	public RenderBearWorker(RenderManager manager) {
		super(manager, new ModelBearWorker(), 0.4f);

		// Layers run in the order they are added, so the hat layer renders before the hammer
		// layer.
		this.func_177094_a(new LayerWorkerHat(this));
		this.func_177094_a(new LayerWorkerHammer(this));
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBearWorker worker) {
		return TEXTURE;
	}
}

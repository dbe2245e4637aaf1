/*
 * Renders the enemy bear with ModelBearEnemy and one fixed texture, passing 0.7 as the shadow
 * radius, and adds no layers.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityBearEnemy;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

public class RenderBearEnemy extends RenderLiving<EntityBearEnemy> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/entity/bear_enemy.png");

	public RenderBearEnemy(RenderManager manager) {
		super(manager, new ModelBearEnemy(), 0.7F);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBearEnemy entity) {
		return TEXTURE;
	}
}

/*
 * Draws the boss bear by moving to the entity, turning and offsetting the shared bear_boss OBJ
 * mesh, drawing it, restoring GL state, and then calling the base renderer.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityBearBoss;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

/** Draws the giant boss bear from its OBJ model. */
public class RenderBearBoss extends Render<EntityBearBoss> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/item/obj_bear_boss.png");

	public RenderBearBoss(RenderManager manager) {
		super(manager);
		// Shadow radius, set on the field because this Render constructor takes no size.
		this.field_76989_e = 3.5f;
	}

	@Override
	public void func_76986_a(EntityBearBoss entity, double x, double y, double z, float entityYaw, float partialTicks) {
		BearObj.Mesh mesh = BearObj.get("bear_boss");
		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179091_B();
		GlStateManager.func_179129_p();
		// Negated yaw with a 180 degree offset makes the mesh turn with the entity.
		GlStateManager.func_179114_b(-entityYaw + 180.0F, 0.0F, 1.0F, 0.0F);

		// Centres the OBJ model on the entity (x=-0.0312, z=0.0938) and lifts it
		// by its base height (3.0625).
		GlStateManager.func_179137_b(-0.0312, 3.0625, 0.0938);
		// With no mesh under that name nothing is drawn, but the restores below still run, so the
		// matrix stack stays balanced.
		if (mesh != null)
			mesh.render();

		// Undoes the culling and normal-rescale changes, then pops the matrix pushed at the start.
		GlStateManager.func_179089_o();
		GlStateManager.func_179101_C();
		GlStateManager.func_179121_F();
		super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBearBoss entity) {
		return TEXTURE;
	}
}

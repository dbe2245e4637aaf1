package com.quadalia.client;

import com.quadalia.entity.EntityBearPlane;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

/** Draws the plane from OBJ models: body, wheels, propeller and tail fin are
 * separate meshes, each placed at its pivot. The body follows yaw, flight pitch
 * and bank; the wheels and propeller spin with the entity's values and the fin
 * swings with turns. */
public class RenderBearPlane extends Render<EntityBearPlane> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/item/obj_bear_plane.png");

	/** Whole-plane display scale. */
	public static final float SCALE = 0.34f;

	/** Wheel pivots {x, y, z} in the scaled model space. */
	private static final double WHEEL_Y = 0.4;
	private static final double[][] WHEELS = {
			{-3.875, WHEEL_Y,  0.9375},
			{-3.875, WHEEL_Y, -3.0625},
			{ 5.0625, WHEEL_Y,  1.0625},
			{ 5.1875, WHEEL_Y, -2.9375},
	};
	/** Height the model is raised within its own space. */
	private static final float LIFT = 0.48f;

	public RenderBearPlane(RenderManager manager) {
		super(manager);
		this.field_76989_e = 1.2f;
	}

	@Override
	public void func_76986_a(EntityBearPlane entity, double x, double y, double z, float entityYaw, float partialTicks) {
		BearObj.Mesh body = BearObj.get("bear_plane");
		BearObj.Mesh wheel = BearObj.get("bear_plane_wheel");
		BearObj.Mesh prop = BearObj.get("bear_plane_prop");
		BearObj.Mesh fin = BearObj.get("bear_plane_fin");

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179091_B();
		GlStateManager.func_179129_p();
		GlStateManager.func_179114_b(-entityYaw + 180.0F, 0.0F, 1.0F, 0.0F);
		// Level on the ground, pitched with the entity while flying.
		float pitch = entity.field_70122_E ? 0.0F : -entity.field_70125_A;
		// Pitch is the entity's, negated. Bank is applied after yaw and pitch, so it rolls about
		// the plane's own long axis.
		GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
		GlStateManager.func_179114_b(entity.getBank(), 0.0F, 0.0F, 1.0F);
		// Scale comes after the rotations, so every offset below is in model units. LIFT 0.48
		// raises the plane 0.48 × 0.34 ≈ 0.16 blocks.
		GlStateManager.func_179152_a(SCALE, SCALE, SCALE);

		GlStateManager.func_179137_b(0.3438, LIFT, 0.9375);

		// Each mesh is optional; a null one is skipped and the rest still draw.
		if (body != null) body.render();

		if (wheel != null) {
			float spin = entity.wheelSpinO + (entity.wheelSpin - entity.wheelSpinO) * partialTicks;
			for (double[] w : WHEELS) {
				boolean leftSide = w[0] < 0;
				GlStateManager.func_179094_E();
				GlStateManager.func_179137_b(w[0], w[1], w[2]);
				// Wheels on the -x side are turned around, so their spin is reversed.
				if (leftSide) GlStateManager.func_179114_b(180.0F, 0.0F, 1.0F, 0.0F);
				// Spin here is about x, not z as in the cars.
				GlStateManager.func_179114_b(leftSide ? -spin : spin, 1.0F, 0.0F, 0.0F);
				wheel.render();
				GlStateManager.func_179121_F();
			}
		}

		if (prop != null) {
			// Propeller angle interpolated between ticks.
			float propSpin = entity.propSpinO + (entity.propSpin - entity.propSpinO) * partialTicks;
			GlStateManager.func_179094_E();
			// The propeller pivot; rotating about z after the translate spins it about its own
			// hub.
			GlStateManager.func_179137_b(0.5625, 1.1875, -6.3125);
			GlStateManager.func_179114_b(propSpin, 0.0F, 0.0F, 1.0F);
			prop.render();
			GlStateManager.func_179121_F();
		}

		// Tail fin: a gentle sway plus a deflection from the current turn rate.
		if (fin != null) {
			float age = entity.field_70173_aa + partialTicks;
			// Yaw change per tick times 4, clamped to ±25°. 3° per tick gives 12°, and 6.25° or
			// more hits the limit.
			float turn = MathHelper.func_76131_a((entity.field_70177_z - entity.field_70126_B) * 4.0f, -25.0f, 25.0f);
			// The sway adds ±10°, so the fin stays within ±35°.
			float finAngle = MathHelper.func_76126_a(age * 0.15f) * 10.0f + turn;
			GlStateManager.func_179094_E();
			GlStateManager.func_179137_b(0.375, 1.4375, 5.375);
			GlStateManager.func_179114_b(finAngle, 0.0F, 1.0F, 0.0F);
			fin.render();
			GlStateManager.func_179121_F();
		}

		GlStateManager.func_179089_o();
		GlStateManager.func_179101_C();
		GlStateManager.func_179121_F();
		// After the final pop, so the base renderer works in untransformed space.
		super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBearPlane entity) {
		return TEXTURE;
	}
}

/*
 * Draws a traffic car from the bear_car body and bear_car_wheel meshes: it moves to the entity,
 * turns by yaw, draws the offset body, then draws each of the four wheels rotated by one
 * interpolated spin angle.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityBearTrafficCar;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

/**
 * Draws the traffic car with the same OBJ body and wheel meshes as the player's
 * car, without the steering, bob or enter animation.
 */
public class RenderBearTrafficCar extends Render<EntityBearTrafficCar> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/item/obj_car.png");

	public RenderBearTrafficCar(RenderManager manager) {
		super(manager);
		this.field_76989_e = 1.2f;
	}

	/**
	 * Wheel hubs {x, y, z} relative to the car's centre; entries with negative z are the mirrored
	 * side.
	 */
	private static final double[][] WHEELS = {
			{-0.9219, 0.2254, 0.99990},
			{-0.9219, 0.2254, -0.87510},
			{0.2031, 0.2254, -0.87510},
			{0.2031, 0.2254, 0.99990},
	};

	@Override
	public void func_76986_a(EntityBearTrafficCar entity, double x, double y, double z, float entityYaw, float partialTicks) {
		BearObj.Mesh body = BearObj.get("bear_car");
		BearObj.Mesh wheel = BearObj.get("bear_car_wheel");

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179091_B();
		GlStateManager.func_179129_p();

		GlStateManager.func_179114_b(-entityYaw + 90.0F, 0.0F, 1.0F, 0.0F);
		if (body != null) {
			// The body gets its own push so its centring offset does not shift the wheels, which
			// are placed from the car's centre.
			GlStateManager.func_179094_E();
			GlStateManager.func_179137_b(-0.421875, 0.042, 0.09375);
			body.render();
			GlStateManager.func_179121_F();
		}

		if (wheel != null) {
			// Spin is interpolated from the previous tick's angle: with wheelSpinO 10, wheelSpin
			// 30 and partialTicks 0.25 it is 15.
			float spin = entity.wheelSpinO + (entity.wheelSpin - entity.wheelSpinO) * partialTicks;
			for (int i = 0; i < WHEELS.length; i++) {
				double[] at = WHEELS[i];
				boolean flip = at[2] < 0;
				GlStateManager.func_179094_E();
				GlStateManager.func_179137_b(at[0], at[1], at[2]);
				// Negative-z wheels are turned 180 degrees about y, so their spin sign is flipped
				// to make both sides roll the same way.
				if (flip) GlStateManager.func_179114_b(180.0F, 0.0F, 1.0F, 0.0F);
				GlStateManager.func_179114_b(flip ? spin : -spin, 0.0F, 0.0F, 1.0F);
				wheel.render();
				GlStateManager.func_179121_F();
			}
		}

		// Restores culling and normal rescaling, pops the outer matrix, and only then calls the
		// base renderer with the original coordinates.
		GlStateManager.func_179089_o();
		GlStateManager.func_179101_C();
		GlStateManager.func_179121_F();
		super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBearTrafficCar entity) {
		return TEXTURE;
	}
}

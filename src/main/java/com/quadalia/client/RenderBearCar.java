package com.quadalia.client;

import com.quadalia.entity.EntityBearCar;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

/** Draws the car from OBJ models (body + wheel). This renderer turns the whole
 * model to face along the driving axis, spins the wheels and steers the front
 * pair. The car turns with yaw but not with pitch. */
public class RenderBearCar extends Render<EntityBearCar> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/item/obj_car.png");

	public RenderBearCar(RenderManager manager) {
		super(manager);
		this.field_76989_e = 1.2f;
	}

	/** Wheel positions {x, y, z} relative to the car's centre. */
	private static final double[][] WHEELS = {
			{-0.9219, 0.2254,  0.99990},
			{-0.9219, 0.2254, -0.87510},
			{ 0.2031, 0.2254, -0.87510},
			{ 0.2031, 0.2254,  0.99990},
	};

	@Override
	public void func_76986_a(EntityBearCar entity, double x, double y, double z, float entityYaw, float partialTicks) {
		BearObj.Mesh body = BearObj.get("bear_car");
		BearObj.Mesh wheel = BearObj.get("bear_car_wheel");

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179091_B();
		GlStateManager.func_179129_p();

		if (entity.enterAnimTicks > 0) {
			// Short dip of the whole car while a rider gets in.
			float t = (entity.enterAnimTicks - partialTicks) / 8.0f;
			// t runs from 1 at 8 ticks left down to 0. sin(t·π)·0.12 is 0 at both ends and reaches
			// the full 0.12-block dip at 4 ticks left.
			float dip = MathHelper.func_76126_a(t * 3.1415927F) * 0.12f;
			GlStateManager.func_179137_b(0.0, -dip, 0.0);
		}
		GlStateManager.func_179114_b(-entityYaw + 90.0F, 0.0F, 1.0F, 0.0F);

		// A little bob and a gentle shake, both heavier with the motor on.
		if (body != null) {
			GlStateManager.func_179094_E();
			float idle = entity.field_70173_aa + partialTicks;
			// The motor only counts as on with a rider and fuel above zero.
			boolean engineOn = entity.func_184207_aI() && entity.getFuel() > 0;
			float bobAmp = engineOn ? 0.022f : 0.008f;
			float bob = MathHelper.func_76126_a(idle * (engineOn ? 0.55f : 0.18f)) * bobAmp;
			float shake = engineOn ? MathHelper.func_76126_a(idle * 1.3f) * 0.4f : 0f;
			// Bob and shake come before the centring offset, so the body sways about the entity's
			// origin.
			GlStateManager.func_179137_b(0, bob, 0);
			GlStateManager.func_179114_b(shake, 1, 0, 0);
			// Offset so the body sits centred over the entity.
			GlStateManager.func_179137_b(-0.421875, 0.042, 0.09375);
			body.render();
			GlStateManager.func_179121_F();
		}

		if (wheel != null) {
			// Spin and steering angle are blended between the last and current tick values by
			// partialTicks.
			float spin = entity.wheelSpinO + (entity.wheelSpin - entity.wheelSpinO) * partialTicks;
			float lock = entity.prevWheelAngle + (entity.getWheelAngle() - entity.prevWheelAngle) * partialTicks;
			for (double[] at : WHEELS) {
				boolean flip = at[2] < 0; // wheels on the -z side are mirrored to face outward
				boolean front = at[0] < 0;
				GlStateManager.func_179094_E();
				GlStateManager.func_179137_b(at[0], at[1], at[2]);
				// Front wheels steer; rear wheels never steer.
				if (front) GlStateManager.func_179114_b(-lock, 0f, 1f, 0f);
				// Steering comes before this flip and the spin comes after it. This way steering
				// turns about the vertical axis and spin turns about the axle. The flip reverses
				// local z, hence the opposite spin sign.
				if (flip) GlStateManager.func_179114_b(180.0F, 0.0F, 1.0F, 0.0F);
				GlStateManager.func_179114_b(flip ? spin : -spin, 0.0F, 0.0F, 1.0F);
				wheel.render();
				GlStateManager.func_179121_F();
			}
		}

		GlStateManager.func_179089_o();
		GlStateManager.func_179101_C();
		GlStateManager.func_179121_F();
		// After the final pop, so the base renderer works in untransformed space.
		super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBearCar entity) {
		return TEXTURE;
	}
}

package com.quadalia.client;

import com.quadalia.entity.EntityBearTrain;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

/** Draws the train from OBJ models: an engine and a car segment, each with its
 * own wheelsets. The whole train is turned to face along its yaw, scaled by
 * {@link #SCALE}, and the wheels spin with the entity's wheel angle. */
public class RenderBearTrain extends Render<EntityBearTrain> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/item/obj_train.png");

	/** Engine centre along train-local x. Car centre below it. */
	private static final double ENGINE_AT = -3.11870;
	/**
	 * The segments sit symmetrically about the entity: 6.2374 model units apart, about 2.62 blocks
	 * at SCALE 0.42.
	 */
	private static final double CAR_AT = 3.11870;

	/** Wheelset centres {x, y, z} relative to each segment's centre. */
	private static final double[][] WHEELS = {
			{-2.1562, 0.1897, 2.9063},
			{ 1.7812, 0.1897, 2.9063},
			{-2.1562, 0.1897, -2.9062},
			{ 1.8438, 0.1897, -2.9062},
	};

	/** Whole-train display scale. */
	public static final float SCALE = 0.42f;

	public RenderBearTrain(RenderManager manager) {
		super(manager);
		this.field_76989_e = 2.0f;
	}

	@Override
	public void func_76986_a(EntityBearTrain entity, double x, double y, double z, float entityYaw, float partialTicks) {
		BearObj.Mesh engine = BearObj.get("bear_train");
		BearObj.Mesh car = BearObj.get("bear_train_car");
		BearObj.Mesh wheel = BearObj.get("bear_train_wheel");

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179091_B();
		GlStateManager.func_179129_p();

		GlStateManager.func_179114_b(-entityYaw + 90.0F, 0.0F, 1.0F, 0.0F);
		// Scale comes after yaw, so segment and wheel offsets are in model units. A wheel z of
		// 2.9063 lands about 1.22 blocks out.
		GlStateManager.func_179152_a(SCALE, SCALE, SCALE);

		// One interpolated spin is shared by both segments, so all wheels turn together.
		float spin = entity.wheelSpinO + (entity.wheelSpin - entity.wheelSpinO) * partialTicks;
		drawSegment(engine, wheel, ENGINE_AT, spin);
		drawSegment(car, wheel, CAR_AT, spin);

		GlStateManager.func_179089_o();
		GlStateManager.func_179101_C();
		GlStateManager.func_179121_F();
		// After the final pop, so the base renderer works in untransformed space.
		super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
	}

	/** One segment: its body at train-local x {@code alongTrain} plus its wheels. */
	private void drawSegment(BearObj.Mesh body, BearObj.Mesh wheel, double alongTrain, float spin) {
		// The push and pop around each segment keep its offset from carrying into the next one.
		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(alongTrain, 0.0, 0.0);
		if (body != null) body.render();
		if (wheel != null)
			for (double[] at : WHEELS) {
				GlStateManager.func_179094_E();
				GlStateManager.func_179137_b(at[0], at[1], at[2]);
				// No wheel is flipped here, so every wheel uses the same -spin.
				GlStateManager.func_179114_b(-spin, 0.0F, 0.0F, 1.0F);
				wheel.render();
				GlStateManager.func_179121_F();
			}
		GlStateManager.func_179121_F();
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBearTrain entity) {
		return TEXTURE;
	}
}

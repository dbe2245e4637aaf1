package com.quadalia.client;

import com.quadalia.entity.RealBearBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The boss bear. Its death pose is a delayed topple in place of the stock
 * flip, and it draws its laser bolts and beam on top of the model.
 */
public class RealBearBossRenderer extends MobRenderer<RealBearBossEntity, RealBearBossModel<RealBearBossEntity>> {

    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/real_bear_boss.png");

    private static final float TOPPLE_FROM = 44.0F; // death ticks before the fall starts

    // Bolts: the rendered bolt's speed along its aim per tick, and its length.
    private static final double BOLT_SPEED = 2.7;
    private static final double BOLT_LENGTH = 1.3;

    public RealBearBossRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new RealBearBossModel<>(ctx.bakeLayer(RealBearBossModel.LAYER_LOCATION)), 1.2F);
    }

    @Override
    protected void setupRotations(RealBearBossEntity entity, PoseStack poseStack,
                                  float ageInTicks, float rotationYaw, float partialTick, float scale) {
        // This replaces the stock rotations, so the vanilla death flip never runs and only the
        // topple below applies.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - rotationYaw));

        if (entity.deathTime > 0) {
            // The topple runs from death tick 44 to 60 and is squared so the fall speeds up. At
            // deathTime 52 and partialTick 0, t is 0.5 and the body has turned 0.25 of the flip
            // angle.
            float t = Mth.clamp((entity.deathTime + partialTick - TOPPLE_FROM) / 16.0F, 0.0F, 1.0F);
            poseStack.mulPose(Axis.ZP.rotationDegrees(t * t * getFlipDegrees(entity)));
        }
    }

    @Override
    public void render(RealBearBossEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // The model is drawn first, so the bolts and beam land on top of it.
        super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);

        Vec3 origin = entity.position();

        // The bolts, each along the laser's aim from the muzzle.
        drawBolts(entity, poseStack, buffers, origin, partialTick);

        // The beam, from the muzzle to its end point.
        if (entity.isBeamFiring()) {
            BossBeamRenderer.draw(poseStack, buffers,
                entity.beamMuzzle(partialTick), entity.beamEnd(partialTick),
                origin, 0.42F, 1.0F, 0.5F, 0.05F);
        }
    }

    /** Slim tracer bolts flying through the firing window. */
    private void drawBolts(RealBearBossEntity entity, PoseStack poseStack, MultiBufferSource buffers,
                           Vec3 origin, float partialTick) {
        int ticks = entity.getLaserTicks();
        if (ticks <= 0) return;
        boolean enraged = entity.isEnraged();
        int fireStart = enraged ? RealBearBossEntity.LASER_FIRE_START_ENRAGED : RealBearBossEntity.LASER_FIRE_START;
        int fireEnd = enraged ? RealBearBossEntity.LASER_FIRE_END_ENRAGED : RealBearBossEntity.LASER_FIRE_END;
        int every = enraged ? RealBearBossEntity.LASER_BOLT_EVERY_ENRAGED : RealBearBossEntity.LASER_BOLT_EVERY;
        Vec3 muzzle = entity.laserMuzzle();
        Vec3 dir = entity.laserDirection();
        // Bolts are cut off where the clear range ends, and no more than 32 blocks out.
        double reach = entity.clearRange(muzzle, dir, RealBearBossEntity.LASER_RANGE);
        float now = ticks + partialTick;
        // Only shots already fired are drawn. Enraged, that is one shot every tick from tick 4 to
        // 40. Otherwise it is every 4th tick from 23 to 56.
        for (int fired = fireStart; fired <= Math.min(ticks, fireEnd); fired += every) {
            // Distance from the muzzle to the bolt's nose. At now 30.5 and fired 23, the nose is
            // 7.5 × 2.7 = 20.25 blocks out.
            double furthest = (now - fired) * BOLT_SPEED;
            if (furthest <= 0) continue;      // not yet out of the muzzle
            if (furthest - BOLT_LENGTH > reach) continue; // flown past the clear range
            // Clamp the bolt's span to the clear range.
            double tail = Math.max(0.0, furthest - BOLT_LENGTH);
            double nose = Math.min(reach, furthest);
            // After clamping, the tail can sit at or past the nose, for example when it sits
            // exactly at the clear range. Such an empty span is skipped.
            if (nose <= tail) continue;
            BossBeamRenderer.draw(poseStack, buffers,
                muzzle.add(dir.scale(tail)), muzzle.add(dir.scale(nose)),
                origin, 0.11F, 1.0F, 0.16F, 0.1F);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(RealBearBossEntity entity) {
        return TEXTURE;
    }
}

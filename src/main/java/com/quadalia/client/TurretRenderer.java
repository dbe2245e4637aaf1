/*
 * Draws the turret model through MobRenderer with a 0.9 shadow radius. It then overlays effects
 * driven by the entity's tick counters: short tracer bolts and one continuous beam, both starting
 * at the barrel muzzle and drawn with BossBeamRenderer.
 */
package com.quadalia.client;

import com.quadalia.entity.TurretEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** Renders the turret robot and the beams/bolts drawn from its barrel muzzle. */
public class TurretRenderer extends MobRenderer<TurretEntity, TurretModel<TurretEntity>> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/turret.png");

    private static final float BEAM_WIDTH = 0.20f;
    private static final float BOLT_WIDTH = 0.10f;
    /**
     * Distance a bolt covers per unit of the entity clock; BOLT_LENGTH is the tracer length in the
     * same units.
     */
    private static final double BOLT_SPEED = 3.2;
    private static final double BOLT_LENGTH = 1.6;

    public TurretRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new TurretModel<>(ctx.bakeLayer(TurretModel.LAYER_LOCATION)), 0.9f);
    }

    @Override
    public void render(TurretEntity turret, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight) {
        super.render(turret, entityYaw, partialTick, poseStack, buffers, packedLight);
        Vec3 at = turret.position();
        drawBolts(turret, poseStack, buffers, at, partialTick);
        drawBeam(turret, poseStack, buffers, at, partialTick);
    }

    /** Each bolt is a short tracer flying out from the muzzle, cut off at the first obstruction. */
    private void drawBolts(TurretEntity turret, PoseStack poseStack, MultiBufferSource buffers, Vec3 at, float partialTick) {
        int ticks = turret.getBoltTicks();
        if (ticks <= 0) {
            return;
        }
        float now = turret.clock(ticks, partialTick);
        int every = turret.boltEvery();
        // Guards the loop below, which steps by every and would never finish with a step of zero
        // or less.
        if (every <= 0) {
            return;
        }
        Vec3 muzzle = turret.barrelMuzzle(partialTick);
        Vec3 dir = turret.aimDirection(partialTick);
        // Computed once, so every bolt this frame is clipped at the same distance.
        double reach = turret.clearRange(muzzle, dir, TurretEntity.BOLT_RANGE);
        // Bolts fire at clock 1, 1+every, 1+2*every, up to now or BOLT_TOTAL. With every 4 and now
        // 10.5, bolts fired at 1, 5 and 9 have flown 30.4, 17.6 and 4.8, and the last one draws
        // from 3.2 to 4.8.
        for (float fired = 1f; fired <= Math.min(now, TurretEntity.BOLT_TOTAL); fired += every) {
            double flown = (now - fired) * BOLT_SPEED;
            if (flown <= 0.0 || flown - BOLT_LENGTH > reach) {
                continue;
            }
            // Clamping tail to 0 makes a new bolt grow out of the muzzle, and clamping nose to
            // reach makes it shrink into the obstruction.
            double tail = Math.max(0.0, flown - BOLT_LENGTH);
            double nose = Math.min(reach, flown);
            if (nose <= tail) {
                continue;
            }
            BossBeamRenderer.draw(poseStack, buffers, muzzle.add(dir.scale(tail)), muzzle.add(dir.scale(nose)),
                    at, BOLT_WIDTH, 1.0f, 0.18f, 0.12f);
        }
    }

    /** Draws the beam from the muzzle for 50 ticks once the charge has ended. */
    private void drawBeam(TurretEntity turret, PoseStack poseStack, MultiBufferSource buffers, Vec3 at, float partialTick) {
        int ticks = turret.getBeamTicks();
        if (ticks <= 0) {
            return;
        }
        float now = turret.clock(ticks, partialTick);
        // With a charge end of 20, the beam is drawn while now is at least 21 and below 21 plus
        // BEAM_FIRE_TICKS.
        float firstBurn = turret.beamChargeEnd() + 1f;
        if (now < firstBurn || now >= firstBurn + TurretEntity.BEAM_FIRE_TICKS) {
            return;
        }
        Vec3 muzzle = turret.barrelMuzzle(partialTick);
        Vec3 tip = turret.beamEnd(partialTick);
        BossBeamRenderer.draw(poseStack, buffers, muzzle, tip, at, BEAM_WIDTH, 1.0f, 0.45f, 0.10f);
    }

    @Override
    public ResourceLocation getTextureLocation(TurretEntity entity) {
        return TEXTURE;
    }
}

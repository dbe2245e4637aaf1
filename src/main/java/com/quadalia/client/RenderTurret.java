/*
 * Draws the turret and, after the model, its bolts and beam as segments through BossBeamRenderer
 * inside a matrix translated to the render offset. Positions are blended with TurretGunPose.lerp,
 * and the muzzle, aim and beam end are sampled at partialTicks. Both effects take their time from
 * the turret's clock(ticks, partialTicks). Bolts are rebuilt each frame from that time rather than
 * stored. The beam shows only during a 50-tick window after the charge ends.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityTurret;
import com.quadalia.entity.TurretGunPose;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;

public class RenderTurret extends RenderLiving<EntityTurret> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("quadalia", "textures/entity/turret.png");

    private static final float BEAM_WIDTH = 0.2F;
    private static final float BOLT_WIDTH = 0.1F;
    private static final double BOLT_SPEED = 3.2D;
    private static final double BOLT_LENGTH = 1.6D;

    public RenderTurret(RenderManager manager) {
        super(manager, new ModelTurret(), 0.9F);
    }

    @Override
    public void func_76986_a(EntityTurret turret, double x, double y, double z, float entityYaw, float partialTicks) {
        super.func_76986_a(turret, x, y, z, entityYaw, partialTicks);

        // Each coordinate is passed to lerp as a float, and the result is widened back to double
        // for the vector.
        Vec3d at = new Vec3d(TurretGunPose.lerp(partialTicks, (float) turret.field_70169_q, (float) turret.field_70165_t),
                TurretGunPose.lerp(partialTicks, (float) turret.field_70167_r, (float) turret.field_70163_u),
                TurretGunPose.lerp(partialTicks, (float) turret.field_70166_s, (float) turret.field_70161_v));

        // The pushed matrix at x, y, z holds both effect draws, and the pop undoes the
        // translation.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        drawBolts(turret, at, partialTicks);
        drawBeam(turret, at, partialTicks);
        GlStateManager.func_179121_F();
    }

    private void drawBolts(EntityTurret turret, Vec3d at, float partialTicks) {
        int ticks = turret.getBoltTicks();
        if (ticks <= 0) {
            return;
        }
        float now = turret.clock(ticks, partialTicks);
        int every = turret.boltEvery();
        // With an interval of zero the loop counter would never advance, so bolts are drawn only
        // when it is positive.
        if (every <= 0) {
            return;
        }

        Vec3d muzzle = turret.barrelMuzzle(partialTicks);
        Vec3d dir = turret.aimDirection(partialTicks);
        double reach = turret.clearRange(muzzle, dir, 40.0D);

        // Firing times start at 1 and step by every, up to min(now, 34). For example, now 10.5
        // with every 3 gives fired 1, 4, 7 and 10, whose flown distances run from 9.5 * 3.2 = 30.4
        // down to 0.5 * 3.2 = 1.6.
        for (float fired = 1.0F; fired <= Math.min(now, 34.0F); fired += every) {
            double flown = (now - fired) * BOLT_SPEED;
            // Skip bolts not yet out of the muzzle or whose tail is past the 40-limited reach.
            if (flown <= 0.0D || flown - BOLT_LENGTH > reach) {
                continue;
            }
            // A bolt just leaving or reaching the obstacle is drawn shortened between the clamped
            // tail and nose.
            double tail = Math.max(0.0D, flown - BOLT_LENGTH);
            double nose = Math.min(reach, flown);
            if (nose <= tail) {
                continue;
            }
            BossBeamRenderer.draw(muzzle.func_178787_e(dir.func_186678_a(tail)),
                    muzzle.func_178787_e(dir.func_186678_a(nose)), at,
                    BOLT_WIDTH, 1.0F, 0.18F, 0.12F);
        }
    }

    private void drawBeam(EntityTurret turret, Vec3d at, float partialTicks) {
        int ticks = turret.getBeamTicks();
        if (ticks <= 0) {
            return;
        }
        float now = turret.clock(ticks, partialTicks);
        // The beam burns from one tick after beamChargeEnd() for 50 ticks. For example, a charge
        // end of 20 shows the beam while now is in [21, 71).
        float firstBurn = turret.beamChargeEnd() + 1.0F;
        if (now < firstBurn || now >= firstBurn + 50.0F) {
            return;
        }
        BossBeamRenderer.draw(turret.barrelMuzzle(partialTicks), turret.beamEnd(partialTicks), at,
                BEAM_WIDTH, 1.0F, 0.45F, 0.1F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityTurret entity) {
        return TEXTURE;
    }
}

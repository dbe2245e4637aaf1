/*
 * Draws the bear boss, then its laser bolts and beam. The body is turned to its yaw and, once
 * field_70725_aQ passes 44, tipped over. The bolts and beam are drawn as segments through
 * BossBeamRenderer inside a matrix translated to the render offset. The boss position is
 * interpolated by partialTick between its previous and current coordinates and passed to every
 * segment draw. Bolts are not stored: each frame rebuilds them from the laser tick count, their
 * firing ticks and a fixed speed, clipped to the clear range.
 */
package com.quadalia.client;

import com.quadalia.entity.EntityRealBearBoss;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;

public class RenderRealBearBoss extends RenderLiving<EntityRealBearBoss> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("quadalia", "textures/entity/real_bear_boss.png");

    /**
     * Value of field_70725_aQ at which the topple starts; below it the fall fraction clamps to 0.
     */
    private static final float TOPPLE_FROM = 44.0F;

    /**
     * Distance a bolt travels per tick along the laser direction; BOLT_LENGTH below is the length
     * of each drawn segment.
     */
    private static final double BOLT_SPEED = 2.7D;
    private static final double BOLT_LENGTH = 1.3D;

    public RenderRealBearBoss(RenderManager manager) {
        super(manager, new ModelRealBearBoss(), 1.2F);
    }

    @Override
    protected void func_77043_a(EntityRealBearBoss boss, float age, float bodyYaw, float partialTick) {
        // Face the body yaw; the base rotations are not applied.
        GlStateManager.func_179114_b(180.0F - bodyYaw, 0.0F, 1.0F, 0.0F);

        // While field_70725_aQ is zero or below, the boss is only turned to its yaw and never
        // tipped.
        if (boss.field_70725_aQ <= 0) {
            return;
        }
        // Topple over during the 16 ticks after TOPPLE_FROM.
        float fall = MathHelper.func_76131_a((boss.field_70725_aQ + partialTick - TOPPLE_FROM) / 16.0F, 0.0F, 1.0F);
        // Squaring the fraction makes the fall speed up. For example, at field_70725_aQ 52 with
        // partialTick 0, (52 - 44) / 16 = 0.5 gives a quarter of the full angle. From 60 on, the
        // fraction stays at 1.
        GlStateManager.func_179114_b(fall * fall * func_77037_a(boss), 0.0F, 0.0F, 1.0F);
    }

    @Override
    public void func_76986_a(EntityRealBearBoss boss, double x, double y, double z, float entityYaw, float partialTick) {
        super.func_76986_a(boss, x, y, z, entityYaw, partialTick);

        // Position blended by partialTick so the effects follow the boss smoothly between ticks.
        Vec3d at = new Vec3d(
                boss.field_70169_q + (boss.field_70165_t - boss.field_70169_q) * partialTick,
                boss.field_70167_r + (boss.field_70163_u - boss.field_70167_r) * partialTick,
                boss.field_70166_s + (boss.field_70161_v - boss.field_70166_s) * partialTick);

        // Both effect draws run inside this pushed matrix at x, y, z, and the pop restores it for
        // what renders next.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        drawBolts(boss, at, partialTick);
        if (boss.isBeamFiring()) {
            BossBeamRenderer.draw(boss.beamMuzzle(partialTick), boss.beamEnd(partialTick), at,
                    0.42F, 1.0F, 0.5F, 0.05F);
        }
        GlStateManager.func_179121_F();
    }

    private void drawBolts(EntityRealBearBoss boss, Vec3d at, float partialTick) {
        int ticks = boss.getLaserTicks();
        if (ticks <= 0) {
            return;
        }
        boolean enraged = boss.isEnraged();
        // Enraged bosses fire a bolt every tick from tick 4 to 40; otherwise they fire one every 4
        // ticks from 23 to 56.
        int fireStart = enraged ? 4 : 23;
        int fireEnd = enraged ? 40 : 56;
        int every = enraged ? 1 : 4;

        Vec3d muzzle = boss.laserMuzzle();
        Vec3d dir = boss.laserDirection();
        double reach = boss.clearRange(muzzle, dir, 32.0D);
        float now = ticks + partialTick;

        // Only firing ticks already reached are walked, and a bolt fired at tick f has flown (now
        // - f) * 2.7. For example, with ticks 30 and partialTick 0.5, not enraged: fired 23 gives
        // 7.5 * 2.7 = 20.25, drawn from 18.95 to 20.25 if the reach allows.
        for (int fired = fireStart; fired <= Math.min(ticks, fireEnd); fired += every) {
            double flown = (now - fired) * BOLT_SPEED;
            // Skip bolts still at the muzzle or whose tail has passed the reach.
            if (flown <= 0.0D || flown - BOLT_LENGTH > reach) {
                continue;
            }
            // Clamping the tail to the muzzle and the nose to the reach draws leaving or arriving
            // bolts shortened.
            double tail = Math.max(0.0D, flown - BOLT_LENGTH);
            double nose = Math.min(reach, flown);
            if (nose <= tail) {
                continue;
            }
            BossBeamRenderer.draw(muzzle.func_178787_e(dir.func_186678_a(tail)),
                    muzzle.func_178787_e(dir.func_186678_a(nose)), at,
                    0.11F, 1.0F, 0.16F, 0.1F);
        }
    }

    @Override
    protected ResourceLocation func_110775_a(EntityRealBearBoss entity) {
        return TEXTURE;
    }
}

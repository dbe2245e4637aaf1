/*
 * Moves a bear that stands under open sky during rain or thunder to the nearest covered spot with
 * two blocks of air over solid footing. canUse throttles itself with recheck so that findCover's
 * block scan runs at most once every 61 eligible calls. start paths to the chosen cover and tick
 * re-paths every 20 ticks, but halts navigation as soon as the bear's own block no longer sees the
 * sky. The goal ends after 200 ticks, when the weather clears, or when the bear gets a target.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.LightLayer;

/**
 * During rain or thunder a bear seeks shelter from the sky, unless it has a target.
 */
public class BearShelterGoal extends Goal {
    private final PathfinderMob animal;
    private BlockPos cover;
    private int giveUp;
    private int recheck;

    public BearShelterGoal(PathfinderMob animal) {
        this.animal = animal;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    private boolean wantsCover() {
        return animal.level().isRaining() || animal.level().isThundering();
    }

    @Override
    public boolean canUse() {
        if (!wantsCover() || animal.getTarget() != null) return false;
        // Post-decrement: from 0 the first eligible call goes on, then recheck = 60 makes the next
        // 60 calls return false.
        if (recheck-- > 0) return false;
        recheck = 60;
        // A bear already under cover seeks nothing, but the 60-call wait is still set.
        if (!animal.level().canSeeSky(animal.blockPosition())) return false;
        cover = findCover();
        return cover != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Reaching cover does not end the goal; it keeps running until the weather clears, 200
        // ticks pass, or a target appears.
        return cover != null && wantsCover() && giveUp < 200 && animal.getTarget() == null;
    }

    @Override
    public void start() {
        giveUp = 0;
        // Adds 0.5 to aim at the centre of the cover block.
        animal.getNavigation().moveTo(cover.getX() + 0.5, cover.getY(), cover.getZ() + 0.5, 1.3);
    }

    @Override
    public void tick() {
        giveUp++;
        if (giveUp % 20 == 0) {
            animal.getNavigation().moveTo(cover.getX() + 0.5, cover.getY(), cover.getZ() + 0.5, 1.3);
        }
        // This runs after the periodic moveTo, so a covered bear stays stopped even on a re-path
        // tick.
        if (!animal.level().canSeeSky(animal.blockPosition())) {
            animal.getNavigation().stop();
        }
    }

    private BlockPos findCover() {
        BlockPos here = animal.blockPosition();
        BlockPos best = null;
        double nearest = Double.MAX_VALUE;
        // Scans a 21 by 7 by 21 box, 3,087 positions, around the bear.
        for (BlockPos near : BlockPos.betweenClosed(here.offset(-10, -3, -10), here.offset(10, 3, 10))) {
            double d = near.distSqr(here);
            // Skips any position no closer than the current best before the block lookups; on ties
            // the first position found is kept.
            if (d >= nearest) continue;
            if (animal.level().canSeeSky(near)) continue;
            // The spot and the block above it must be air and the block below must not be, which
            // gives two-high room on a floor.
            if (!animal.level().getBlockState(near).isAir()) continue;
            if (!animal.level().getBlockState(near.above()).isAir()) continue;
            if (animal.level().getBlockState(near.below()).isAir()) continue;
            // Rejects spots with no block light and sky light under 4.
            if (animal.level().getBrightness(LightLayer.BLOCK, near) < 1
                    && animal.level().getBrightness(LightLayer.SKY, near) < 4) continue;
            nearest = d;
            // betweenClosed reuses one mutable position, so the kept spot must be copied.
            best = near.immutable();
        }
        return best;
    }

    @Override
    public void stop() {
        cover = null;
        animal.getNavigation().stop();
    }
}

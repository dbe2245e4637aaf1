/*
 * Sends a raccoon that holds an item and is not in work mode to a nearby water block with air
 * above it, and scrubs there with splash particles and sounds. canUse scans only after its
 * cooldown runs out and records the water position. start and tick then path to the block above
 * the water. The goal ends after 120 scrub ticks, when the hand empties, or when the water is
 * dropped as unreachable, and stop then sets a longer cooldown.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Grooming: a raccoon holding something goes to nearby water and
 * scrubs its item.
 */
public class RaccoonWashGoal extends Goal {

    /**
     * Polls to wait after a scan that found no water.
     */
    private static final int RESCAN_DELAY = 100;

    private final RaccoonEntity raccoon;
    private BlockPos water;
    private int scrubTicks;
    private int cooldown = 200;

    public RaccoonWashGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The post-decrement runs first, so the counter drops on every poll, even when work mode
        // or an empty hand would refuse anyway.
        if (cooldown-- > 0 || raccoon.isWorkMode() || raccoon.getMainHandItem().isEmpty()) return false;
        BlockPos here = raccoon.blockPosition();
        for (BlockPos p : BlockPos.betweenClosed(here.offset(-8, -3, -8), here.offset(8, 3, 8))) {
            if (raccoon.level().getFluidState(p).is(FluidTags.WATER)
                    && raccoon.level().getBlockState(p.above()).isAir()) {
                water = p.immutable();
                return true;
            }
        }
        cooldown = RESCAN_DELAY;
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // ~6s of scrubbing, or until the load gets lost
        return water != null && !raccoon.getMainHandItem().isEmpty() && scrubTicks < 120;
    }

    @Override
    public void start() {
        scrubTicks = 0;
        raccoon.getNavigation().moveTo(water.getX() + 0.5, water.getY() + 1, water.getZ() + 0.5, 1.1);
    }

    @Override
    public void tick() {
        if (water == null) return;
        raccoon.getLookControl().setLookAt(water.getX() + 0.5, water.getY() + 1, water.getZ() + 0.5);

        // Compares block positions, so being within 2.5 blocks counts as arrived and starts the
        // scrub count.
        if (raccoon.blockPosition().closerThan(water, 2.5)) {
            scrubTicks++;
            raccoon.getNavigation().stop();
            // Every 8th scrub tick gives 15 bursts over the 120 ticks.
            if (scrubTicks % 8 == 0 && raccoon.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.SPLASH, water.getX() + 0.5, water.getY() + 1.1,
                        water.getZ() + 0.5, 6, 0.25, 0.1, 0.25, 0.05);
                raccoon.playSound(SoundEvents.GENERIC_SWIM, 0.4F, 1.6F);
            }
        } else if (scrubTicks == 0 && raccoon.getNavigation().isDone()) {
            // The path ended short of the water, so it cannot be reached.
            water = null;
        } else if (raccoon.tickCount % 20 == 0) {
            raccoon.getNavigation().moveTo(water.getX() + 0.5, water.getY() + 1, water.getZ() + 0.5, 1.1);
        }
    }

    @Override
    public void stop() {
        // stop also runs after the unreachable case, so that case waits the full 400 polls too.
        water = null;
        cooldown = 400; // won't wash again for a while
        raccoon.getNavigation().stop();
    }
}

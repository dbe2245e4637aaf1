/*
 * A foraging goal: the bear scans nearby for open water, walks to it, and swipes at it until it
 * catches a cod or salmon or runs out of time. canUse finds the target block and enforces a
 * cooldown, and start sends the first path. tick repaths until the bear is within 3 blocks and
 * then counts swipes, and stop clears the water and sets a long cooldown. The cooldown counts
 * canUse calls: 300 before the first scan, 100 after a scan that finds nothing, and 600 after each
 * fishing run.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BearFishGoal extends Goal {

    private static final int RESCAN_DELAY = 100;

    private final PathfinderMob bear;

    private BlockPos water;
    private int swipeTicks;
    private int cooldown = RESCAN_DELAY * 3;

    public BearFishGoal(PathfinderMob bear) {
        this.bear = bear;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Post-decrement: a cooldown of 100 rejects 100 calls before the next scan.
        if (cooldown-- > 0) return false;

        BlockPos here = bear.blockPosition();
        // Checks up to 21×7×21 = 3087 positions and takes the first water block with air above it
        // in iteration order, not the nearest. immutable() is needed because betweenClosed reuses
        // one mutable position.
        for (BlockPos p : BlockPos.betweenClosed(
                here.offset(-10, -3, -10), here.offset(10, 3, 10))) {
            if (bear.level().getFluidState(p).is(FluidTags.WATER)
                    && bear.level().getBlockState(p.above()).isAir()) {
                water = p.immutable();
                return true;
            }
        }
        cooldown = RESCAN_DELAY;
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // swipeTicks only grows within 3 blocks of the water, so at most 140 ticks of fishing.
        // Swipes fall at 30, 60, 90 and 120. It also ends when the path runs out short of the water.
        return water != null && swipeTicks < 20 * 7
                && (bear.blockPosition().closerThan(water, 3.0D) || !bear.getNavigation().isDone());
    }

    @Override
    public void start() {
        swipeTicks = 0;
        bear.getNavigation().moveTo(water.getX() + 0.5D, water.getY() + 1.0D,
                water.getZ() + 0.5D, 1.0D);
    }

    @Override
    public void tick() {
        if (water == null) return;

        bear.getLookControl().setLookAt(water.getX() + 0.5D, water.getY() + 1.0D,
                water.getZ() + 0.5D);

        // Out of range, the path is refreshed every 20 ticks in case it was lost, and swipeTicks
        // does not advance, so walking time does not use up the fishing time.
        if (!bear.blockPosition().closerThan(water, 3.0D)) {
            if (bear.tickCount % 20 == 0) {
                bear.getNavigation().moveTo(water.getX() + 0.5D, water.getY() + 1.0D,
                        water.getZ() + 0.5D, 1.0D);
            }
            return;
        }

        bear.getNavigation().stop();
        swipeTicks++;

        if (!(bear.level() instanceof ServerLevel server)) return;

        if (swipeTicks % 30 == 0) {
            bear.swing(InteractionHand.MAIN_HAND);
            server.sendParticles(ParticleTypes.SPLASH,
                    water.getX() + 0.5D, water.getY() + 1.1D, water.getZ() + 0.5D,
                    12, 0.3D, 0.15D, 0.3D, 0.1D);
            bear.playSound(SoundEvents.PLAYER_SPLASH, 0.6F, 1.0F);

            // Each swipe has a 1-in-3 chance of a catch, with cod and salmon equally likely.
            if (bear.getRandom().nextInt(3) == 0) {
                var fish = new ItemStack(
                        bear.getRandom().nextBoolean() ? Items.COD : Items.SALMON);
                bear.spawnAtLocation(fish);
                bear.playSound(SoundEvents.PLAYER_BURP, 0.6F, 1.4F);
                // A catch ends the goal
                swipeTicks = 20 * 10;
            }
        }
    }

    @Override
    public void stop() {
        water = null;
        // Six times the rescan delay, so at least 600 canUse calls pass between fishing runs.
        cooldown = RESCAN_DELAY * 6;
        bear.getNavigation().stop();
    }
}

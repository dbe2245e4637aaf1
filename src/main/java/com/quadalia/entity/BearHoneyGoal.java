/*
 * Runs one honey raid: canUse waits out a countdown, then scans a box around the bear and stores
 * the first hive or nest holding honey. start and tick walk the bear there, re-pathing every 20
 * ticks and counting toward a 300-tick limit, and raid fires once the bear is close. raid empties
 * the block, fills the main hand with a honeycomb and clears the stored position, so
 * canContinueToUse fails and stop runs. stop sets a long random cooldown before the next scan.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Honey theft: a bear spots a hive or bee nest with honey in it, walks up,
 *  takes the honey as a honeycomb and plays a shear sound, angering nearby bees.
 *  Only runs while the bear has no combat target and nothing in its main hand. */
public class BearHoneyGoal extends Goal {

    private static final int RESCAN_DELAY = 200;
    private final PathfinderMob bear;
    private BlockPos hive;
    /**
     * Counts down once per canUse call; with the post-decrement, 300 gives 300 refusals and the
     * scan runs on the 301st call.
     */
    private int cooldown = 300;
    private int giveUp;

    public BearHoneyGoal(PathfinderMob bear) {
        this.bear = bear;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private boolean isFullHive(BlockPos pos) {
        BlockState state = bear.level().getBlockState(pos);
        // Only these two blocks carry the honey-level property, so this check must come before
        // getValue.
        if (!state.is(Blocks.BEEHIVE) && !state.is(Blocks.BEE_NEST)) return false;
        return state.getValue(BeehiveBlock.HONEY_LEVEL) > 0;
    }

    @Override
    public boolean canUse() {
        if (cooldown-- > 0) return false;
        if (bear.getTarget() != null) return false;
        // A bear still holding the honeycomb from a raid is kept out here.
        if (!bear.getMainHandItem().isEmpty()) return false;
        BlockPos c = bear.blockPosition();
        // Checks 29 by 13 by 29 positions and takes the first match in iteration order, not the
        // nearest.
        for (BlockPos p : BlockPos.betweenClosed(
            c.offset(-14, -6, -14), c.offset(14, 6, 14))) {
            if (isFullHive(p)) {
                // betweenClosed reuses one mutable position, so a copy is kept.
                hive = p.immutable();
                return true;
            }
        }
        cooldown = RESCAN_DELAY;
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return hive != null && giveUp < 300 && isFullHive(hive);
    }

    @Override
    public void start() {
        giveUp = 0;
        bear.getNavigation().moveTo(hive.getX() + 0.5, hive.getY(), hive.getZ() + 0.5, 1.1);
    }

    @Override
    public void tick() {
        giveUp++;
        bear.getLookControl().setLookAt(hive.getX() + 0.5, hive.getY() + 0.5, hive.getZ() + 0.5);
        if (giveUp % 20 == 0) {
            bear.getNavigation().moveTo(hive.getX() + 0.5, hive.getY(), hive.getZ() + 0.5, 1.1);
        }
        // Squared block distance: an offset of (2,1,1) gives 6 and raids, (2,0,2) gives 8 and
        // keeps walking.
        if (bear.blockPosition().distSqr(hive) > 6.0) return;
        raid();
    }

    private void raid() {
        BlockState state = bear.level().getBlockState(hive);
        bear.level().setBlock(hive, state.setValue(BeehiveBlock.HONEY_LEVEL, 0), 3);
        bear.setItemSlot(EquipmentSlot.MAINHAND,
            new ItemStack(Items.HONEYCOMB));
        bear.playSound(SoundEvents.BEEHIVE_SHEAR, 1.2f, 0.8f);
        bear.playSound(SoundEvents.POLAR_BEAR_AMBIENT, 1.0f, 1.3f);
        if (bear.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.FALLING_HONEY, hive.getX() + 0.5,
                hive.getY() + 0.3, hive.getZ() + 0.5, 12, 0.3, 0.2, 0.3, 0.02);
            // Nearby bees notice.
            for (Bee b : sl.getEntitiesOfClass(
                    Bee.class, bear.getBoundingBox().inflate(12))) {
                b.setTarget(bear);
            }
        }
        hive = null;
    }

    @Override
    public void stop() {
        // Waits 1200 to 1799 canUse calls, whether the raid succeeded, timed out or the honey
        // vanished.
        cooldown = 1200 + bear.getRandom().nextInt(600);
        hive = null;
        bear.getNavigation().stop();
    }
}

/*
 * Wild-bear snacking loop. canUse polls for the nearest dropped food item, start paths to it, and
 * tick follows it until it is within reach. The bear then chews for 30 ticks, eats one item from
 * the stack and heals 3 health. The shared chewTicks counter times the chewing, and setting it to
 * 200 ends the goal through canContinueToUse.
 */
package com.quadalia.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/** Wild bears find dropped edible items, walk over, chew them, and heal. */
public class BearEatGoal extends Goal {
    private static final int RESCAN_DELAY = 10;
    private final PathfinderMob bear;
    private ItemEntity snack;
    private int chewTicks;
    private int scanCooldown;

    public BearEatGoal(PathfinderMob bear) {
        this.bear = bear;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private ItemEntity findSnack() {
        // Searches 12 blocks sideways and 4 up or down, skipping items still under pickup delay
        // and anything without a food component.
        List<ItemEntity> items = bear.level().getEntitiesOfClass(ItemEntity.class,
                bear.getBoundingBox().inflate(12, 4, 12),
                e -> e.isAlive() && !e.hasPickUpDelay() && e.getItem().has(DataComponents.FOOD));
        ItemEntity best = null;
        double bestDist = Double.MAX_VALUE;
        // Keeps the item with the least squared distance; returns null when nothing qualifies.
        for (ItemEntity e : items) {
            double d = e.distanceToSqr(bear);
            if (d < bestDist) { bestDist = d; best = e; }
        }
        return best;
    }

    @Override
    public boolean canUse() {
        // Post-decrement: after a scan sets the cooldown to 10, the next ten calls see 10 down to
        // 1 and fail, and the eleventh sees 0 and scans again.
        if (scanCooldown-- > 0) return false;
        // 10-tick scan cadence; bears feel food within ~half a second
        scanCooldown = RESCAN_DELAY;
        snack = findSnack();
        return snack != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends when the snack is gone, when the path ends short of reach, or once chewTicks
        // passes 100, which the 200 set after eating guarantees.
        return snack != null && snack.isAlive() && chewTicks < 100
                && (!bear.getNavigation().isDone() || bear.distanceToSqr(snack) <= 2.5);
    }

    @Override
    public void start() {
        chewTicks = 0;
        // walk over to the snack
        bear.getNavigation().moveTo(snack, 1.15);
    }

    @Override
    public void tick() {
        if (snack == null || !snack.isAlive()) return;
        bear.getLookControl().setLookAt(snack);
        // 2.5 is a squared distance, so reach is about 1.58 blocks.
        if (bear.distanceToSqr(snack) > 2.5) {
            // re-target often enough to follow a tumbling ItemEntity
            if (bear.tickCount % 20 == 0) bear.getNavigation().moveTo(snack, 1.15);
            return;
        }
        bear.getNavigation().stop();
        chewTicks++;
        if (bear.level() instanceof ServerLevel sl) {
            ItemStack stack = snack.getItem();
            // Every fifth chewing tick, up to and including tick 30, shows crumbs and plays an
            // eating sound, six times in all.
            if (chewTicks % 5 == 0) {
                sl.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, stack),
                        snack.getX(), snack.getY() + 0.3, snack.getZ(), 6, 0.15, 0.1, 0.15, 0.05);
                bear.playSound(SoundEvents.GENERIC_EAT, 0.7f, 0.8f);
            }
            if (chewTicks >= 30) {
                // Shrinks a copy and stores it back, so only one item is eaten from a larger
                // stack, and the entity is removed once the last one is gone.
                ItemStack rem = stack.copy();
                rem.shrink(1);
                if (rem.isEmpty()) snack.discard();
                else snack.setItem(rem);
                bear.heal(3f);
                bear.playSound(SoundEvents.PLAYER_BURP, 0.6f, 0.8f);
                sl.sendParticles(ParticleTypes.HEART, bear.getX(), bear.getEyeY() + 0.3,
                        bear.getZ(), 2, 0.3, 0.2, 0.3, 0);
                chewTicks = 200; // done eating
            }
        }
    }

    @Override
    public void stop() {
        snack = null;
        bear.getNavigation().stop();
    }
}

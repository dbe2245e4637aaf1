/*
 * Drives a raccoon with an empty main hand to scan nearby blocks, pick a target, walk to it, and
 * then take either the block itself or one item from a chest into its main hand. canUse counts
 * down two counters and, when a scan is due, searches three boxes in order and records targetPos
 * and targetIsBlock. start and tick then steer toward that position while giveUp counts down.
 * steal, a failed approach and stop each clear targetPos, which ends the goal through
 * canContinueToUse; steal and a failed approach also set stealCooldown, so later polls return
 * early.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Opportunistic theft: a raccoon with empty paws steals a block or an item
 * and holds it in its main hand. Targets, in priority:
 *  1. a Bear Candy block,
 *  2. a chest — one random item is taken,
 *  3. with a 1-in-3 chance per scan: flowers, torches, Bear Torches,
 *     Bear Candy or Bear Glass.
 * Scans run more often at night.
 */
public class RaccoonStealGoal extends Goal {

    private final RaccoonEntity raccoon;
    private BlockPos targetPos;
    private boolean targetIsBlock;
    /**
     * Counts canUse polls between scans. It starts at 100, so the first scan waits about 100
     * polls.
     */
    private int scanCooldown = 100;
    /**
     * While this is positive, canUse only decrements it and refuses, so 900 after a theft means
     * 900 polls without scanning.
     */
    private int stealCooldown = 0;
    /**
     * Approach budget in ticks, set to 300 in start and decremented in each tick.
     */
    private int giveUp = 0;

    public RaccoonStealGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // This check runs before the hand check, so the cooldown drains even while the paws are
        // full.
        if (stealCooldown > 0) { stealCooldown--; return false; }
        if (!raccoon.getMainHandItem().isEmpty() || raccoon.isWorkMode()
                || raccoon.isRestingFromHeist()) return false;
        // Post-decrement: a value of 1 fails here and leaves 0, then the next poll sees 0, scans,
        // and leaves -1 before the reset below.
        if (scanCooldown-- > 0) return false;
        // At night the next scan comes 40 polls later instead of 100.
        scanCooldown = raccoon.level().isNight() ? 40 : 100;

        BlockPos center = raccoon.blockPosition();

        // 1. Bear Candy — unconditional, day or night
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-12, -5, -12), center.offset(12, 5, 12))) {
            // The first match in iteration order wins, not the nearest one. The box is 25 by 11 by
            // 25 blocks around the raccoon.
            if (raccoon.level().getBlockState(p).is(ModBlocks.BEAR_CANDY.get())) {
                // betweenClosed yields one reused mutable position, so the hit must be copied
                // before it is stored.
                targetPos = p.immutable();
                targetIsBlock = true;
                return true;
            }
        }
        // 2. chests
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-10, -4, -10), center.offset(10, 4, 10))) {
            // Only the plain chest block counts here, and steal additionally needs a
            // RandomizableContainerBlockEntity at that spot.
            if (raccoon.level().getBlockState(p).is(Blocks.CHEST)) {
                targetPos = p.immutable();
                targetIsBlock = false;
                return true;
            }
        }
        // 3. other stealable blocks, one scan in three
        if (raccoon.getRandom().nextInt(3) == 0) {
            for (BlockPos p : BlockPos.betweenClosed(center.offset(-8, -3, -8), center.offset(8, 3, 8))) {
                if (isStealable(raccoon.level().getBlockState(p))) {
                    targetPos = p.immutable();
                    targetIsBlock = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bear Candy is in this set too, so a candy block chosen by the first scan still passes the
     * checks in canContinueToUse and steal.
     */
    private boolean isStealable(BlockState state) {
        return state.is(BlockTags.FLOWERS)
                || state.is(Blocks.TORCH)
                || state.is(ModBlocks.BEAR_TORCH.get())
                || state.is(ModBlocks.BEAR_CANDY.get())
                || state.is(ModBlocks.BEAR_GLASS.get());
    }

    @Override
    public boolean canContinueToUse() {
        // Checked every tick: the goal ends once targetPos is cleared, giveUp runs out, the paws
        // fill, or the target is no longer the kind that was chosen.
        return targetPos != null && giveUp > 0 && raccoon.getMainHandItem().isEmpty()
                && (targetIsBlock
                    ? isStealable(raccoon.level().getBlockState(targetPos))
                    : raccoon.level().getBlockState(targetPos).is(Blocks.CHEST));
    }

    @Override
    public void start() {
        giveUp = 300;
        raccoon.getNavigation().moveTo(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5, 1.25);
    }

    @Override
    public void tick() {
        if (targetPos == null) return;
        raccoon.getLookControl().setLookAt(targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5);
        if (raccoon.tickCount % 20 == 0) {
            raccoon.getNavigation().moveTo(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5, 1.25);
        }
        if (--giveUp <= 0) {
            // A failed approach blocks new scans for 200 polls. A null targetPos ends the goal
            // through canContinueToUse.
            stealCooldown = 200;
            targetPos = null;
            return;
        }
        // Squared distance from the block centre; 14 means within about 3.7 blocks.
        if (targetPos.distToCenterSqr(raccoon.getX(), raccoon.getY(), raccoon.getZ()) < 14) {
            steal();
        }
    }

    private void steal() {
        if (targetIsBlock) {
            BlockState state = raccoon.level().getBlockState(targetPos);
            if (isStealable(state)) {
                // the block breaks without drops; the paws take its item instead
                raccoon.level().destroyBlock(targetPos, false, raccoon);
                // The stack comes from the state read before the block was broken. A block without
                // an item gives an empty stack, and the paws stay empty.
                ItemStack swiped = new ItemStack(state.getBlock().asItem());
                if (!swiped.isEmpty()) {
                    raccoon.setItemSlot(EquipmentSlot.MAINHAND, swiped);
                }
            }
            // The cooldown applies even when the block had changed and nothing was taken.
            stealCooldown = 900;
            targetPos = null;
            raccoon.getNavigation().stop();
            return;
        }
        BlockEntity be = raccoon.level().getBlockEntity(targetPos);
        if (be instanceof RandomizableContainerBlockEntity chest) {
            // Generating any pending loot first means an unopened chest yields its loot rather
            // than empty slots.
            chest.unpackLootTable(null);
            List<Integer> filled = new ArrayList<>();
            for (int i = 0; i < chest.getContainerSize(); i++) {
                if (!chest.getItem(i).isEmpty()) {
                    filled.add(i);
                }
            }
            if (!filled.isEmpty()) {
                // A random slot among the filled ones. For example, with filled [2, 7, 13] and a
                // roll of 1, one item is taken from slot 7.
                int slot = filled.get(raccoon.getRandom().nextInt(filled.size()));
                ItemStack stolen = chest.removeItem(slot, 1);
                raccoon.setItemSlot(EquipmentSlot.MAINHAND, stolen);
                raccoon.playSound(SoundEvents.CHEST_OPEN, 0.7F, 1.2F);
                raccoon.playSound(SoundEvents.CHEST_CLOSE, 0.7F, 1.2F);
            }
        }
        // An empty chest, or a block entity of another type, still costs the full cooldown.
        stealCooldown = 900;
        targetPos = null;
        raccoon.getNavigation().stop();
    }

    @Override
    public void stop() {
        targetPos = null;
    }
}

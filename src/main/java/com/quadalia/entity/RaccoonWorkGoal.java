/*
 * Executes the task stored on the raccoon. It paths to the task position and, once within reach,
 * dispatches on the task type to fetch, deposit, place, pick up, catch or drop off. Each handler
 * moves the job along by calling setTask with a new type and position, clearTask, or stopWorking,
 * and the goal keeps running while canUse holds and timeout lasts. In work mode, fetch chains to
 * deposit, and deposit chains to the next work block or a ground item; finishOrWait decides
 * whether work mode ends once nothing is left.
 */
package com.quadalia.entity;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Carries out the raccoon's task orders: fetch a block into the paws, carry
 * it to the deposit chest, place it, collect ground items, catch a chicken
 * or drop off its passengers.
 */
public class RaccoonWorkGoal extends Goal {

    private final RaccoonEntity raccoon;
    /**
     * Ticks left to reach the current task position. It is reset to 600 whenever a handler
     * switches to a task that must be walked to.
     */
    private int timeout;

    public RaccoonWorkGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The goal runs only while the raccoon reports both a task type and a task position.
        return raccoon.getTaskType() != RaccoonEntity.TASK_NONE && raccoon.getTaskPos() != null;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse() && timeout > 0;
    }

    @Override
    public void start() {
        timeout = 600;
        moveToTask();
    }

    private void moveToTask() {
        BlockPos pos = raccoon.getTaskPos();
        raccoon.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 1.3);
    }

    @Override
    public void tick() {
        // Decremented before the null check, so the budget drains even on ticks without a
        // position.
        timeout--;
        BlockPos pos = raccoon.getTaskPos();
        if (pos == null) return;
        raccoon.getLookControl().setLookAt(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        if (raccoon.tickCount % 20 == 0) {
            moveToTask();
        }
        if (timeout <= 0) {
            // jobsite stayed unreachable too long — give up, don't spin forever
            raccoon.stopWorking();
            return;
        }
        // A squared distance of 6.5 from the block centre means within about 2.5 blocks.
        if (pos.distToCenterSqr(raccoon.getX(), raccoon.getY(), raccoon.getZ()) < 6.5) {
            int type = raccoon.getTaskType();
            // Any type not matched below falls through to doPlace.
            if (type == RaccoonEntity.TASK_CATCH) doCatch();
            else if (type == RaccoonEntity.TASK_DROPOFF) {
                raccoon.ejectPassengers();
                raccoon.playSound(SoundEvents.CHICKEN_AMBIENT, 1.0F, 1.0F);
                raccoon.clearTask();
                raccoon.getNavigation().stop();
            }
            else if (type == RaccoonEntity.TASK_PICKUP) doPickup();
            else if (type == RaccoonEntity.TASK_FETCH) doFetch(pos);
            else if (type == RaccoonEntity.TASK_DEPOSIT) doDeposit(pos);
            else doPlace(pos);
        }
    }

    private void doFetch(BlockPos pos) {
        BlockState state = raccoon.level().getBlockState(pos);
        // Air and blocks with a negative destroy speed, which marks unbreakable blocks such as
        // bedrock, are skipped.
        if (!state.isAir() && state.getDestroySpeed(raccoon.level(), pos) >= 0) {
            // drop the old load first, or switching items destroys it
            ItemStack current = raccoon.getMainHandItem();
            if (!current.isEmpty()) {
                raccoon.spawnAtLocation(current);
                raccoon.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            }
            // Recorded so that findNextWorkBlock searches around this spot first.
            raccoon.setWorkOrigin(pos);
            raccoon.level().destroyBlock(pos, false, raccoon);
            // The item comes from the state read before destroyBlock. A block without an item
            // gives an empty stack.
            ItemStack grabbed = new ItemStack(state.getBlock().asItem());
            if (!grabbed.isEmpty()) {
                raccoon.setItemSlot(EquipmentSlot.MAINHAND, grabbed);
            }
        }
        // This runs even when nothing was broken. With a held load, work mode and a deposit chest,
        // the raccoon heads to deposit; otherwise the task ends.
        if (raccoon.isWorkMode() && raccoon.getDepositPos() != null && !raccoon.getMainHandItem().isEmpty()) {
            raccoon.setTask(RaccoonEntity.TASK_DEPOSIT, raccoon.getDepositPos());
            timeout = 600;
            moveToTask();
        } else {
            raccoon.clearTask(); // the item stays in the paws
            raccoon.getNavigation().stop();
        }
    }

    private void doDeposit(BlockPos pos) {
        ItemStack held = raccoon.getMainHandItem();
        if (!held.isEmpty() && raccoon.level().getBlockEntity(pos) instanceof Container chest) {
            // walk the slots in order: an empty slot takes the rest, a
            // matching stack takes what still fits
            ItemStack leftover = held.copy();
            for (int i = 0; i < chest.getContainerSize() && !leftover.isEmpty(); i++) {
                ItemStack slot = chest.getItem(i);
                if (slot.isEmpty()) {
                    chest.setItem(i, leftover);
                    leftover = ItemStack.EMPTY;
                } else if (ItemStack.isSameItemSameComponents(slot, leftover)
                        && slot.getCount() < slot.getMaxStackSize()) {
                    // For example, with 60 of 64 in the slot and 10 left over, room is 4, the slot
                    // reaches 64, and 6 carry on to the next slot.
                    int room = Math.min(slot.getMaxStackSize() - slot.getCount(), leftover.getCount());
                    slot.grow(room);
                    leftover.shrink(room);
                }
            }
            if (!leftover.isEmpty()) {
                raccoon.spawnAtLocation(leftover); // chest full — drop the rest
            }
            // Marks the container as changed so the new contents are saved.
            chest.setChanged();
            // The hand is emptied whether the load went into the chest or onto the ground.
            raccoon.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            raccoon.playSound(SoundEvents.CHEST_OPEN, 0.7F, 1.2F);
            raccoon.playSound(SoundEvents.CHEST_CLOSE, 0.7F, 1.2F);
        }
        // Reached even when nothing was deposited, for example when pos holds no Container.
        if (raccoon.isWorkMode()) {
            // next job: another work block if one is set, else a ground item
            if (raccoon.getWorkBlock() != null) {
                BlockPos next = findNextWorkBlock();
                if (next != null) {
                    raccoon.setTask(RaccoonEntity.TASK_FETCH, next);
                    timeout = 600;
                    moveToTask();
                    return;
                }
            }
            ItemEntity ground = findGroundItem();
            if (ground != null) {
                // The target is the item's block position at this moment; doPickup looks for the
                // nearest item again on arrival.
                raccoon.setTask(RaccoonEntity.TASK_PICKUP, ground.blockPosition());
                timeout = 600;
                moveToTask();
                return;
            }
        }
        finishOrWait();
    }

    /** Nearest ground item matching the filter (or any item, when none is set). */
    private ItemEntity findGroundItem() {
        // Searches the raccoon's bounding box grown by 14 horizontally and 5 vertically, and picks
        // the match with the smallest squared distance.
        return raccoon.level().getEntitiesOfClass(ItemEntity.class,
                raccoon.getBoundingBox().inflate(14, 5, 14),
                e -> raccoon.getFilterItem() == null || e.getItem().is(raccoon.getFilterItem()))
             .stream()
             .min(Comparator.comparingDouble(e -> e.distanceToSqr(raccoon)))
             .orElse(null);
    }

    private void finishOrWait() {
        if (raccoon.isWorkMode() && raccoon.getFilterItem() != null) {
            // filter set but nothing found yet — stay in work mode and wait
            raccoon.clearTask();
        } else {
            raccoon.stopWorking();
        }
        raccoon.getNavigation().stop();
    }

    private void doPickup() {
        // This method never takes an item itself; it only reads the hand. A filled hand is sent to
        // deposit when a chest is set.
        if (!raccoon.getMainHandItem().isEmpty()) {
            // unload before hunting for more
            if (raccoon.getDepositPos() != null) {
                raccoon.setTask(RaccoonEntity.TASK_DEPOSIT, raccoon.getDepositPos());
                timeout = 600;
                moveToTask();
            } else {
                raccoon.clearTask(); // paws full — done
            }
            return;
        }
        ItemEntity ground = findGroundItem();
        if (ground == null) {
            finishOrWait();
            return;
        }
        // Retargets without resetting timeout, so repeated misses still end within the same
        // 600-tick budget.
        raccoon.setTask(RaccoonEntity.TASK_PICKUP, ground.blockPosition());
        moveToTask();
    }

    /** Chase the target chicken and pick it up as a passenger once close. */
    private void doCatch() {
        // The target is resolved only on a server level; elsewhere the task is just cleared.
        if (raccoon.getTargetAnimal() != null && raccoon.level() instanceof ServerLevel sl) {
            Entity chicken = sl.getEntity(raccoon.getTargetAnimal());
            if (chicken != null && chicken.isAlive() && !chicken.isPassenger()) {
                // A squared distance under 4 means within 2 blocks.
                if (raccoon.distanceToSqr(chicken) < 4) {
                    // The true argument forces the mount.
                    chicken.startRiding(raccoon, true);
                    raccoon.setTargetAnimal(null);
                    raccoon.clearTask();
                    raccoon.getNavigation().stop();
                } else {
                    // Moving the task position with the chicken keeps tick's reach check and its
                    // periodic re-pathing aimed at the chicken, and navigation follows the entity
                    // every 10 ticks.
                    raccoon.setTask(RaccoonEntity.TASK_CATCH, chicken.blockPosition());
                    if (raccoon.tickCount % 10 == 0) {
                        raccoon.getNavigation().moveTo(chicken, 1.35);
                    }
                }
                return;
            }
            // A missing, dead or already riding chicken drops both the target and the task.
            raccoon.setTargetAnimal(null);
        }
        raccoon.clearTask();
    }

    /** Scans around the last work origin first, then around the raccoon. */
    private BlockPos findNextWorkBlock() {
        // For example, if a work origin is set but nothing matches around it, a second scan
        // centres on the raccoon. With no origin set, only one scan runs.
        BlockPos best = scanForWorkBlock(raccoon.getWorkOrigin() != null
                ? raccoon.getWorkOrigin() : raccoon.blockPosition());
        if (best == null && raccoon.getWorkOrigin() != null) {
            best = scanForWorkBlock(raccoon.blockPosition());
        }
        return best;
    }

    /** Work block nearest the given point, within 14 blocks across and 6 up or down. */
    private BlockPos scanForWorkBlock(BlockPos center) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.betweenClosed(
                center.offset(-14, -6, -14), center.offset(14, 6, 14))) {
            // Keeps the nearest match by squared distance to the centre; on a tie, the first found
            // in iteration order stays.
            if (raccoon.level().getBlockState(p).is(raccoon.getWorkBlock())) {
                double d = p.distSqr(center);
                if (d < bestDist) {
                    bestDist = d;
                    best = p.immutable();
                }
            }
        }
        return best;
    }

    private void doPlace(BlockPos pos) {
        ItemStack held = raccoon.getMainHandItem();
        // Placement needs a block item and a replaceable spot such as air.
        if (held.getItem() instanceof BlockItem bi && raccoon.level().getBlockState(pos).canBeReplaced()) {
            // Places the block's default state, so no properties of the held item carry over.
            raccoon.level().setBlockAndUpdate(pos, bi.getBlock().defaultBlockState());
            raccoon.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            raccoon.playSound(SoundEvents.WOOD_PLACE, 1.0F, 1.1F);
        } else if (!held.isEmpty()) {
            // can't place — drop it where we are rather than vanish the item
            raccoon.spawnAtLocation(held);
            raccoon.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
        // The task ends whether the block was placed, the item was dropped, or the hand was
        // already empty.
        raccoon.clearTask();
        raccoon.getNavigation().stop();
    }

    @Override
    public void stop() {
        raccoon.getNavigation().stop();
    }
}

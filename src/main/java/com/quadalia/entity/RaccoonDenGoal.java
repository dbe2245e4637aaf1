package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** Carry-home goal. When the raccoon is holding an item outside work mode, it
 *  walks back to its den and stashes the item in the den chest; whatever does
 *  not fit is dropped on the ground. */
public class RaccoonDenGoal extends Goal {

    private final RaccoonEntity raccoon;
    private int repathTimer;
    private int giveUp;
    private static final double TOO_FAR = 48.0;

    public RaccoonDenGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (raccoon.isWorkMode()) return false;
        return !raccoon.getMainHandItem().isEmpty();
    }

    @Override
    public boolean canContinueToUse() {
        // giveUp counts down once per tick from 900, about 45 seconds. Below 0 the goal ends even if
        // the item is still held, once the give-up branch in tick has run.
        return canUse() && giveUp >= 0;
    }

    @Override
    public void start() {
        repathTimer = 0;
        giveUp = 900;
        BlockPos den = raccoon.getDenPos();
        // No den yet, no chest at the den, or the den is out of reach: claim a
        // nearby chest or build a fresh one.
        if (den == null || !hasChest(den) || raccoon.distanceToSqr(den.getX() + 0.5, den.getY(), den.getZ() + 0.5) > TOO_FAR * TOO_FAR) {
            // Relocation can happen on every start, so a den beyond 48 blocks is abandoned rather
            // than walked back to.
            moveHouse();
        }
    }

    private boolean hasChest(BlockPos den) {
        return findDenChest(den) != null;
    }

    private void moveHouse() {
        BlockPos here = raccoon.blockPosition();
        // Scans a 33×13×33 box and claims the first chest found. immutable() is required because
        // betweenClosed reuses one mutable position.
        for (BlockPos p : BlockPos.betweenClosed(here.offset(-16, -6, -16), here.offset(16, 6, 16))) {
            if (raccoon.level().getBlockState(p).is(Blocks.CHEST)) {
                raccoon.setDenPos(p.immutable(), true);
                return;
            }
        }
        BlockPos spot = buildDenChest(here);
        // If no chest could be placed, the raccoon's own spot becomes the den.
        raccoon.setDenPos(spot != null ? spot : here, spot != null);
    }

    @Override
    public void tick() {
        BlockPos den = raccoon.getDenPos();
        if (den == null) return;
        if (repathTimer-- <= 0) {
            repathTimer = 30;
            raccoon.getNavigation().moveTo(den.getX() + 0.5, den.getY(), den.getZ() + 0.5, 1.15);
        }
        // This check runs after the move order, so the last tick still repaths before giving up.
        if (giveUp-- <= 0) {
            // Couldn't reach the den in time — give up, leave the item held, and
            // set a stash cooldown.
            raccoon.setStashCooldown(200);
            return;
        }
        // Squared 16 means stashing starts within 4 blocks of the den center.
        if (raccoon.distanceToSqr(den.getX() + 0.5, den.getY(), den.getZ() + 0.5) < 16.0) {
            stash(den);
        }
    }

    private void stash(BlockPos den) {
        // Build the chest at the den if missing; whatever can't be stored
        // (no chest possible or chest full) is dropped.
        BlockPos chestPos = findDenChest(den);
        if (chestPos == null) chestPos = buildDenChest(den);
        ItemStack loot = raccoon.getMainHandItem();
        if (chestPos != null && raccoon.level().getBlockEntity(chestPos) instanceof Container c) {
            // The loop stops as soon as the loot is fully stored.
            for (int s = 0; s < c.getContainerSize() && !loot.isEmpty(); s++) {
                ItemStack slot = c.getItem(s);
                // A copy goes into the chest so that loot can be cleared without touching the
                // stored stack.
                if (slot.isEmpty()) { c.setItem(s, loot.copy()); loot = ItemStack.EMPTY; }
                else if (ItemStack.isSameItemSameComponents(slot, loot) && slot.getCount() < slot.getMaxStackSize()) {
                    // Fills only the free space. A slot at 60/64 with 10 loot takes 4 and leaves
                    // 6.
                    int room = Math.min(slot.getMaxStackSize() - slot.getCount(), loot.getCount());
                    slot.grow(room); loot.shrink(room);
                }
            }
            c.setChanged();
            raccoon.playSound(SoundEvents.CHEST_CLOSE, 0.7F, 1.3F);
        }
        // Leftovers are dropped before the hand is emptied. The hand is always cleared, so canUse
        // fails afterward.
        if (!loot.isEmpty()) raccoon.spawnAtLocation(loot.copy());
        raccoon.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        raccoon.setStashCooldown(600);
        raccoon.getNavigation().stop();
    }

    /** Real chest within 3 blocks of the den center (the claimed/built den bin). */
    private BlockPos findDenChest(BlockPos den) {
        // Searches a 7×5×7 box, so a chest placed slightly off the den still counts.
        for (BlockPos p : BlockPos.betweenClosed(den.offset(-3, -2, -3), den.offset(3, 2, 3))) {
            if (raccoon.level().getBlockState(p).is(Blocks.CHEST)) return p.immutable();
        }
        return null;
    }

    @Override
    public void stop() {
        raccoon.getNavigation().stop();
    }

    /** Place a chest at a valid spot next to the den. Requires a replaceable
     *  space with a solid floor under it so it's never floating. */
    private BlockPos buildDenChest(BlockPos den) {
        // Only the 3×3 columns at den level and one above are tried. The first replaceable block
        // over a solid one wins.
        for (BlockPos p : BlockPos.betweenClosed(den.offset(-1, 0, -1), den.offset(1, 1, 1))) {
            if (raccoon.level().getBlockState(p).canBeReplaced()
                    && raccoon.level().getBlockState(p.below()).isSolid()) {
                BlockPos spot = p.immutable();
                raccoon.level().setBlockAndUpdate(spot, net.minecraft.world.level.block.Blocks.CHEST.defaultBlockState());
                return spot;
            }
        }
        return null;
    }
}

/*
 * Drives a raccoon to approach the nearest player within 10 blocks, take one item from their main
 * hand and run away. canUse waits out a cooldown and checks the raccoon's own state before
 * choosing the mark. tick chases until the raccoon is close enough, snatch moves the item and
 * starts a 120-tick flee, and runAway steers away from the mark until fleeTicks runs out. stop
 * resets the cooldown and clears the mark.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Every so often the raccoon grabs one of whatever a nearby player holds in their main hand and runs off.
 * It leaves its owner alone, and doesn't snatch while working, sitting, carrying something or as a baby.
 */
public class RaccoonSnatchGoal extends Goal {
    private final RaccoonEntity raccoon;
    private Player mark;
    /**
     * Starts at 200 and drops by one on each canUse poll, so a new raccoon skips its first 200
     * polls.
     */
    private int cooldown = 200;
    private int giveUp;
    private int fleeTicks;

    private static final int PROWL_RANGE = 10;

    public RaccoonSnatchGoal(RaccoonEntity r) {
        this.raccoon = r;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean worthStealing(Player p) {
        if (p == null || p.isSpectator() || p.isCreative()) return false;
        if (PetHelper.isMyOwner(raccoon, p)) return false;
        return !p.getMainHandItem().isEmpty();
    }

    @Override
    public boolean canUse() {
        if (cooldown-- > 0) return false;
        if (!raccoon.getMainHandItem().isEmpty()) return false; // already carrying loot
        if (raccoon.isWorkMode()) return false;
        if (raccoon.isSitting() || raccoon.isBaby()) return false;
        Player p = raccoon.level().getNearestPlayer(raccoon, PROWL_RANGE);
        if (!worthStealing(p)) return false;
        mark = p;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // While fleeing, the hand and mark checks are skipped, because the raccoon now holds the
        // item and would otherwise stop at once.
        if (fleeTicks > 0) return true; // already got it; keep running
        // The chase ends after 200 ticks, or when the mark dies, turns out to be the owner,
        // empties their hand, or switches to creative or spectator.
        return mark != null && mark.isAlive() && giveUp < 200 && raccoon.getMainHandItem().isEmpty()
            && worthStealing(mark);
    }

    @Override
    public void start() {
        giveUp = 0;
        fleeTicks = 0;
        raccoon.getNavigation().moveTo(mark, 1.30D);
    }

    @Override
    public void tick() {
        if (fleeTicks > 0) { runAway(); return; }
        giveUp++;
        this.raccoon.getLookControl().setLookAt(this.mark, 30f, 30f);
        if (giveUp % 10 == 0) raccoon.getNavigation().moveTo(mark, 1.30D);
        // A squared distance of 2.5 is about 1.58 blocks.
        if (raccoon.distanceToSqr(mark) < 2.5D) snatch();
    }

    private void snatch() {
        ItemStack held = mark.getMainHandItem();
        if (held.isEmpty()) return;
        // The stack is copied before its count is set to 1, so the stolen item keeps the
        // original's data, while shrink takes only that one item from the player.
        ItemStack stolen = held.copy();
        stolen.setCount(1);
        held.shrink(1);
        raccoon.setItemSlot(EquipmentSlot.MAINHAND, stolen);
        raccoon.playSound(SoundEvents.FOX_BITE, 1.0F, 1.4F);
        this.mark.displayClientMessage(
            Component.literal("Raccoon stole your " + stolen.getHoverName().getString()), true);
        if (raccoon.level() instanceof ServerLevel sl)
            sl.sendParticles(ParticleTypes.CRIT,
                raccoon.getX(), raccoon.getEyeY(), raccoon.getZ(), 8, 0.2, 0.2, 0.2, 0.1);
        // From the next tick on, tick goes straight to runAway.
        fleeTicks = 120;
    }

    /** Every 15 ticks, head 12 blocks straight away from the mark. */
    private void runAway() {
        fleeTicks--;
        if (mark == null) return;
        // The decrement comes first, so starting from 120 the raccoon re-paths at 105, 90, …, 15
        // and 0, which is eight times.
        if (fleeTicks % 15 == 0) {
            Vec3 away =
                new Vec3(raccoon.getX() - mark.getX(), 0, raccoon.getZ() - mark.getZ());
            // When the raccoon stands on the mark's x and z, the zero vector cannot be normalized,
            // so +x is used instead.
            if (away.lengthSqr() < 1.0E-4D) away = new Vec3(1, 0, 0);
            away = away.normalize().scale(12.0D);
            raccoon.getNavigation().moveTo(raccoon.getX() + away.x, raccoon.getY(), raccoon.getZ() + away.z, 1.6D);
        }
    }

    @Override
    public void stop() {
        // nextInt(400) yields 0–399, so the cooldown is 600–999 ticks.
        cooldown = 600 + raccoon.getRandom().nextInt(400); // roughly 30 to 50 seconds
        mark = null;
        fleeTicks = 0;
        raccoon.getNavigation().stop();
    }
}

/*
 * Makes a bear stop, face and beg at the nearest non-spectator player within 8 blocks who holds a
 * treat in either hand. canUse stores that player in begTo, which canContinueToUse and tick then
 * read until stop clears it. The goal keeps running while the player is alive, stays within 9
 * blocks and still holds a treat. start zeroes begTicks, and tick uses that count to pace
 * re-pathing, sounds and particles.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** General bear utility: stops, watches and begs at a nearby player holding a treat. */
public class BearBegGoal extends Goal {

    private final PathfinderMob bear;
    private Player begTo;
    private int begTicks;

    public BearBegGoal(PathfinderMob bear) {
        this.bear = bear;
        // Claiming MOVE and LOOK keeps other goals that need movement or looking from running
        // alongside this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private static boolean isTreat(ItemStack stack) {
        return stack.is(Items.APPLE) || stack.is(Items.COD) || stack.is(Items.SALMON)
                || stack.is(Items.HONEYCOMB) || stack.is(Items.HONEY_BOTTLE)
                || stack.is(ModItems.BEAR_CANDY.get());
    }

    private Player findBegger() {
        Player p = bear.level().getNearestPlayer(bear, 8.0);
        if (p == null || p.isSpectator()) {
            return null;
        }
        if (isTreat(p.getMainHandItem()) || isTreat(p.getOffhandItem())) {
            return p;
        }
        return null;
    }

    @Override
    public boolean canUse() {
        begTo = findBegger();
        return begTo != null;
    }

    @Override
    public boolean canContinueToUse() {
        // 81 is 9 squared, one block wider than the 8-block pickup range, so a player standing
        // right at the edge does not make the goal flicker on and off.
        return begTo != null && begTo.isAlive() && bear.distanceToSqr(begTo) < 81.0
                && (isTreat(begTo.getMainHandItem()) || isTreat(begTo.getOffhandItem()));
    }

    @Override
    public void start() {
        begTicks = 0;
        bear.getNavigation().stop();
    }

    @Override
    public void tick() {
        begTicks++;
        // Within 3 blocks (9 squared) the bear halts; farther away, it re-paths toward the player
        // on every 20th tick.
        if (bear.distanceToSqr(begTo) <= 9.0) {
            bear.getNavigation().stop();
        }
        bear.getLookControl().setLookAt(begTo, 30.0f, 30.0f);

        if (bear.distanceToSqr(begTo) > 9.0 && begTicks % 20 == 0) {
            bear.getNavigation().moveTo(begTo, 1.1);
        }
        // The sound plays on ticks 10, 50, 90 and so on, and particles appear every 15 ticks.
        if (begTicks % 40 == 10) {
            bear.playSound(SoundEvents.POLAR_BEAR_AMBIENT, 0.8f, 1.4f);
        }
        if (begTicks % 15 == 0 && bear.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.HAPPY_VILLAGER, bear.getX(),
                    bear.getEyeY() + 0.4, bear.getZ(), 2, 0.3, 0.2, 0.3, 0.0);
        }
    }

    @Override
    public void stop() {
        begTo = null;
        bear.getNavigation().stop();
    }
}

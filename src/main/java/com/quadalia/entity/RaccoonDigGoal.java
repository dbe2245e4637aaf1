package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The Treasure Dig. An idle, empty-handed raccoon periodically finds a patch
 *  of dirt/sand nearby and sets to digging — a brief, audible, particle-heavy
 *  bout that ends in dropping a buried find: a mix of treasure
 *  (iron/diamond/emerald/candy) and plain junk (coal, bone). The ground itself
 *  is left untouched. */
public class RaccoonDigGoal extends Goal {

    private final RaccoonEntity raccoon;
    private BlockPos digSpot;
    private int digTicks;
    private int cooldown = 300;               // initial grace — don't dig the moment we spawn in

    public RaccoonDigGoal(RaccoonEntity raccoon) {
        this.raccoon = raccoon;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The cooldown only decreases while canUse is being polled. Each poll costs one tick of
        // it.
        if (cooldown-- > 0) return false;
        if (raccoon.isWorkMode() || !raccoon.getMainHandItem().isEmpty()) return false;
        BlockPos here = raccoon.blockPosition();
        // Up to 12 random probes per poll; if none hits diggable ground, the goal waits for the
        // next poll.
        for (int i = 0; i < 12; i++) {
            // Random spot within 5 blocks horizontally and 1 block vertically.
            BlockPos cand = here.offset(raccoon.getRandom().nextInt(11) - 5,
                    raccoon.getRandom().nextInt(3) - 1,
                    raccoon.getRandom().nextInt(11) - 5);
            BlockState s = raccoon.level().getBlockState(cand);
            // Diggable ground with open air above it.
            if (raccoon.level().getBlockState(cand.above()).isAir()
                    && (s.is(BlockTags.DIRT) || s.is(BlockTags.SAND)
                        || s.is(ModBlocks.BEAR_DIRT.get()) || s.is(ModBlocks.BEAR_GRASS.get())
                        || s.is(ModBlocks.BEAR_SAND.get()))) {
                digSpot = cand.immutable();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // Only ticks spent in range add to digTicks, so time spent walking does not count toward
        // the 160 cap.
        // A walk that ends out of range (no path, or only a partial one) gives the bout up.
        return digSpot != null && digTicks < 160 && raccoon.getMainHandItem().isEmpty()
                && (!raccoon.getNavigation().isDone() || raccoon.blockPosition().closerThan(digSpot, 2.2));
    }

    @Override
    public void start() {
        digTicks = 0;
        raccoon.getNavigation().moveTo(digSpot.getX() + 0.5, digSpot.getY() + 1.0, digSpot.getZ() + 0.5, 1.1);
    }

    @Override
    public void tick() {
        if (digSpot == null) return;                       // canUse guarantees non-null before tick
        raccoon.getLookControl().setLookAt(digSpot.getX() + 0.5, digSpot.getY() + 1.0, digSpot.getZ() + 0.5);
        // Distance is measured between block positions, not the raccoon's exact coordinates.
        if (!raccoon.blockPosition().closerThan(digSpot, 2.2)) {
            // Repaths are paced by the entity's own tick count, roughly once per second.
            if (raccoon.tickCount % 20 == 0) {
                raccoon.getNavigation().moveTo(digSpot.getX() + 0.5, digSpot.getY() + 1.0, digSpot.getZ() + 0.5, 1.1);
            }
            return;
        }
        raccoon.getNavigation().stop();
        digTicks++;
        // Only the server reaches effects and the drop, but the client side still advances
        // digTicks.
        if (!(raccoon.level() instanceof ServerLevel level)) return;
        // Every 6 ticks gives about 11 bursts of dust before the find at tick 70.
        if (digTicks % 6 == 0) {
            BlockState ground = level.getBlockState(digSpot);
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ground),
                    digSpot.getX() + 0.5, digSpot.getY() + 1.05, digSpot.getZ() + 0.5,
                    8, 0.25, 0.05, 0.25, 0.12);
            raccoon.playSound(SoundEvents.ROOTED_DIRT_BREAK, 0.5F, 1.4F);
        }
        if (digTicks >= 70) {
            raccoon.spawnAtLocation(rollTreasure());
            raccoon.playSound(SoundEvents.PLAYER_LEVELUP, 0.6F, 1.8F);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, digSpot.getX() + 0.5, digSpot.getY() + 1.3,
                    digSpot.getZ() + 0.5, 8, 0.3, 0.2, 0.3, 0.0);
            digTicks = 200;                               // end the bout once the find is loosed
        }
    }

    /** Treasure table: 72% mundane (coal 30%, bone 25%, candy 17%),
     *  28% valuables (iron 14%, emerald 9%, diamond 5%). */
    private ItemStack rollTreasure() {
        // The thresholds are cumulative over 0–99: 30, 55, 72, 86, 95. That gives
        // 30/25/17/14/9/5%.
        int r = raccoon.getRandom().nextInt(100);
        // Coal drops 1–3 and bone drops 1–2. All other finds are single items.
        if (r < 30) return new ItemStack(ModItems.BEAR_COAL.get(), 1 + raccoon.getRandom().nextInt(3));
        if (r < 55) return new ItemStack(net.minecraft.world.item.Items.BONE, 1 + raccoon.getRandom().nextInt(2));
        if (r < 72) return new ItemStack(ModItems.BEAR_CANDY.get());
        if (r < 86) return new ItemStack(ModItems.BEAR_IRON.get());              // Bear Iron
        if (r < 95) return new ItemStack(net.minecraft.world.item.Items.EMERALD); // 9%
        return new ItemStack(ModItems.BEAR_DIAMOND.get());                       // 5% — Bear Diamond
    }

    @Override
    public void stop() {
        digSpot = null;
        // The reset applies whether or not a find was made, so an interrupted dig also waits 600
        // ticks.
        cooldown = 600;                                    // ~30s before the next dig opportunity
        raccoon.getNavigation().stop();
    }
}

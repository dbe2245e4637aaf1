/*
 * Sends an idle bear to the nearest dropped food item and has it eat one item from that stack.
 * canUse picks the closest live food item and stores it in snack. start paths to it, and tick
 * re-paths every 10 ticks and eats once the bear is within about 1.41 blocks. eat clears snack,
 * which ends the goal. The giveUp counter, reset in start, caps a run at 200 ticks, and gaining a
 * target also ends it.
 */
package com.quadalia.entity;

import java.util.Comparator;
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

/**
 * Idle scavenging: a bear without a target will now and then hunt for dropped food and eat it.
 */
public class BearScavengeGoal extends Goal {
    private final PathfinderMob bear;
    private ItemEntity snack;
    private int giveUp;

    public BearScavengeGoal(PathfinderMob bear) {
        this.bear = bear;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // About one call in 20 passes the random roll, so the entity search runs rarely; a bear
        // with a target never scavenges.
        if (bear.getTarget() != null || bear.getRandom().nextInt(20) != 0) return false;
        // Searches 14 blocks out horizontally and 6 vertically for live items whose stack has a
        // food component.
        List<ItemEntity> food = bear.level().getEntitiesOfClass(ItemEntity.class,
                bear.getBoundingBox().inflate(14.0, 6.0, 14.0),
                e -> e.isAlive() && e.getItem().has(DataComponents.FOOD));
        if (food.isEmpty()) return false;
        // Sorting by squared distance puts the nearest item at index 0.
        food.sort(Comparator.comparingDouble(bear::distanceToSqr));
        snack = food.get(0);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends once the item is eaten (eat nulls snack) or gone, after 200 ticks, or when a target
        // appears.
        return snack != null && snack.isAlive() && giveUp < 200 && bear.getTarget() == null;
    }

    @Override
    public void start() {
        giveUp = 0;
        bear.getNavigation().moveTo(snack, 1.2);
    }

    @Override
    public void tick() {
        giveUp++;
        bear.getLookControl().setLookAt(snack, 30.0F, 30.0F);
        // Re-paths every 10 ticks so the bear follows an item that has moved.
        if (giveUp % 10 == 0) bear.getNavigation().moveTo(snack, 1.2);
        // Squared distance under 2.0 means closer than about 1.41 blocks.
        if (bear.distanceToSqr(snack) < 2.0) eat();
    }

    private void eat() {
        // Eating takes one item from a copy: a stack of 3 leaves 2 on the ground, and a single
        // item removes the entity. The untouched copy gives the particles their texture.
        ItemStack eaten = snack.getItem().copy();
        ItemStack rest = eaten.copy();
        rest.shrink(1);
        if (rest.isEmpty()) snack.discard(); else snack.setItem(rest);
        bear.playSound(SoundEvents.GENERIC_EAT, 1.0F, 0.9F);
        bear.heal(2.0F);
        // Only a server level can send particles; the sound and heal run either way.
        if (bear.level() instanceof ServerLevel sl) {
            sl.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, eaten),
                    bear.getX(), bear.getEyeY() - 0.2, bear.getZ(), 10, 0.2, 0.15, 0.2, 0.05);
        }
        // With snack null, canContinueToUse returns false and the goal stops.
        snack = null;
    }

    @Override
    public void stop() {
        snack = null;
        bear.getNavigation().stop();
    }
}

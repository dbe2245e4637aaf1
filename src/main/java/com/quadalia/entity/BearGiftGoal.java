/*
 * A fetch-and-deliver goal. With no target and the owner within 30 blocks, the pet either carries
 * the item already in its main hand to the owner, or picks the nearest loose item within 12 blocks
 * horizontally and 4 vertically, takes one from its stack, and carries that. The item is dropped
 * once the owner is within √6, about 2.45 blocks, with hearts and a sound. Setting giveUp to 999
 * ends the goal at the next check, either after a delivery or when the prize vanishes; otherwise
 * the goal ends at 400 ticks. After each run the cooldown is 600 to 1199 canUse calls.
 */
package com.quadalia.entity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class BearGiftGoal extends Goal {

    private final PathfinderMob pet;
    private ItemEntity prize;
    private Player owner;
    private int giveUp;
    private int cooldown = 200;

    public BearGiftGoal(PathfinderMob pet) {
        this.pet = pet;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (cooldown-- > 0 || pet.getTarget() != null) return false;
        owner = PetHelper.owner(pet);
        if (owner == null || pet.distanceToSqr(owner) > 900.0D) {
            return false;
        }
        if (!pet.getMainHandItem().isEmpty()) {
            prize = null;
            return true;
        }
        List<ItemEntity> lying = pet.level().getEntitiesOfClass(ItemEntity.class,
                pet.getBoundingBox().inflate(12.0D, 4.0D, 12.0D),
                e -> e.isAlive() && !e.hasPickUpDelay());
        if (lying.isEmpty()) return false;
        lying.sort(Comparator.comparingDouble(pet::distanceToSqr));
        prize = lying.get(0);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return owner != null && owner.isAlive() && giveUp < 20 * 20;
    }

    @Override
    public void start() {
        giveUp = 0;
    }

    @Override
    public void tick() {
        giveUp++;

        // Once an item is held, every later tick takes this branch, so the pickup and the walk to
        // the owner share the same 400-tick budget.
        if (!pet.getMainHandItem().isEmpty()) {
            pet.getLookControl().setLookAt(owner, 30.0F, 30.0F);
            if (giveUp % 10 == 0) {
                pet.getNavigation().moveTo(owner, 1.25D);
            }
            if (pet.distanceToSqr(owner) < 6.0D) {
                handItOver();
            }
            return;
        }

        if (prize == null || !prize.isAlive()) {
            giveUp = 999;
            return;
        }

        pet.getLookControl().setLookAt(prize, 30.0F, 30.0F);
        if (giveUp % 10 == 0) {
            pet.getNavigation().moveTo(prize, 1.2D);
        }

        if (pet.distanceToSqr(prize) < 2.0D) {
            // Take a single item from the stack
            var rest = prize.getItem().copy();
            var taken = rest.split(1);
            // With a stack of 5, taken holds 1 and the other 4 go back on the ground; with a stack
            // of 1 nothing is left, so the item entity is removed.
            if (rest.isEmpty()) prize.discard();
            else prize.setItem(rest);
            pet.setItemSlot(EquipmentSlot.MAINHAND, taken);
            pet.playSound(SoundEvents.ITEM_PICKUP, 0.8F, 1.3F);
        }
    }

    private void handItOver() {
        var gift = pet.getMainHandItem().copy();
        pet.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        pet.spawnAtLocation(gift);
        pet.playSound(SoundEvents.POLAR_BEAR_AMBIENT, 1.0F, 1.5F);
        if (pet.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.HEART,
                    pet.getX(), pet.getEyeY() + 0.4D, pet.getZ(),
                    4, 0.3D, 0.2D, 0.3D, 0.0D);
        }
        giveUp = 999;
    }

    @Override
    public void stop() {
        cooldown = 20 * 30 + pet.getRandom().nextInt(20 * 30);
        prize = null;
        owner = null;
        pet.getNavigation().stop();
    }
}

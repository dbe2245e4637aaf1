/*
 * Keeps a pet near its owner, for BearEntity, Bear2Entity and RaccoonEntity alike. It starts when
 * the owner is 8 or more blocks away, repaths every 11 ticks, teleports the pet beside the owner
 * beyond 20 blocks, and ends at 3 blocks or closer. Sitting blocks it in canUse and ends it in
 * canContinueToUse, so telling a pet to sit mid-follow stops it.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class BearFollowGoal extends Goal {

    private static final double START_FOLLOW = 64.0D;
    private static final double CLOSE_ENOUGH = 9.0D;
    private static final double TELEPORT_AT = 20.0D * 20.0D;

    private final PathfinderMob pet;
    private Player owner;
    private int repath;

    public BearFollowGoal(PathfinderMob pet) {
        this.pet = pet;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean sittingStill() {
        return (pet instanceof BearEntity bear && bear.isSitting())
                || (pet instanceof Bear2Entity bear2 && bear2.isSitting())
                || (pet instanceof RaccoonEntity raccoon && raccoon.isSitting());
    }

    @Override
    public boolean canUse() {
        if (sittingStill()) return false;
        Player player = PetHelper.owner(pet);
        if (player == null || player.isSpectator()) return false;
        if (pet.distanceToSqr(player) < START_FOLLOW) return false;
        owner = player;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return owner != null && owner.isAlive()
                && !sittingStill()
                && pet.distanceToSqr(owner) > CLOSE_ENOUGH;
    }

    @Override
    public void start() {
        repath = 0;
        pet.getNavigation().moveTo(owner, 1.25D);
    }

    @Override
    public void tick() {
        pet.getLookControl().setLookAt(owner, 10.0F, pet.getMaxHeadXRot());
        if (pet.distanceToSqr(owner) > TELEPORT_AT && teleportNearOwner()) {
            return;
        }
        // repath counts down from 10 between moves: the checks at values 10 through 1 fail and the
        // check at 0 succeeds, so the path is refreshed every 11 ticks.
        if (repath-- <= 0) {
            repath = 10;
            pet.getNavigation().moveTo(owner, 1.25D);
        }
    }

    private boolean teleportNearOwner() {
        BlockPos at = owner.blockPosition();
        // Up to 10 random tries in a 9×5×9 box centred on the owner. A spot is rejected if it lies
        // within 2 blocks of the pet, is not walkable ground, or would make the pet's box collide.
        // Returning false leaves the pet walking.
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = at.getX() + pet.getRandom().nextInt(9) - 4;
            int y = at.getY() + pet.getRandom().nextInt(5) - 2;
            int z = at.getZ() + pet.getRandom().nextInt(9) - 4;

            if (pet.distanceToSqr(x, y, z) < 4.0D) continue;

            BlockPos spot = new BlockPos(x, y, z);
            if (WalkNodeEvaluator.getPathTypeStatic(pet, spot) != PathType.WALKABLE) continue;
            if (!pet.level().noCollision(pet, pet.getBoundingBox()
                    .move(x + 0.5D - pet.getX(), y - pet.getY(), z + 0.5D - pet.getZ()))) continue;

            pet.moveTo(x + 0.5D, y, z + 0.5D, pet.getYRot(), pet.getXRot());
            pet.getNavigation().stop();
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        owner = null;
        pet.getNavigation().stop();
    }
}

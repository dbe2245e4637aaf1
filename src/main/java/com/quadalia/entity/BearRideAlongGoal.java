/*
 * Lets an adult pet walk to its owner's BearCarEntity or BearPlaneEntity and climb aboard. canUse
 * requires the owner from PetHelper.owner to be within 20 blocks and the vehicle to have fewer
 * than 3 passengers. start and tick path to the vehicle, repathing every 10 ticks, and the pet
 * mounts once within about 2.45 blocks. The goal ends when the pet is aboard, the vehicle fills or
 * dies, or 200 ticks pass.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class BearRideAlongGoal extends Goal {
    private final PathfinderMob pet;
    private Entity ride;
    private int giveUp;

    public BearRideAlongGoal(PathfinderMob pet) {
        this.pet = pet;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /** The owner's car or plane if it has fewer than 3 passengers, otherwise null. */
    private static Entity spareSeat(Player owner) {
        Entity v = owner.getVehicle();
        if (v instanceof BearCarEntity) {
            // The count includes the owner, so at most two more riders fit before the seat check
            // fails.
            return v.getPassengers().size() < 3 ? v : null;
        }
        if (v instanceof BearPlaneEntity) {
            return v.getPassengers().size() < 3 ? v : null;
        }
        return null;
    }

    @Override
    public boolean canUse() {
        if (pet.isPassenger() || pet.isBaby()) return false;
        Player owner = PetHelper.owner(pet);
        // 400 is squared, so the owner must be within 20 blocks.
        if (owner == null || pet.distanceToSqr(owner) > 400.0D) return false;
        ride = spareSeat(owner);
        return ride != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Mounting makes pet.isPassenger true, which ends the goal on the next check; giveUp caps
        // an unreachable vehicle at 200 ticks.
        return ride != null && ride.isAlive() && !pet.isPassenger()
                && giveUp < 200 && ride.getPassengers().size() < 3;
    }

    @Override
    public void start() {
        giveUp = 0;
        pet.getNavigation().moveTo(ride, 1.4D);
    }

    @Override
    public void tick() {
        giveUp++;
        pet.getLookControl().setLookAt(ride, 30.0F, 30.0F);
        if (giveUp % 10 == 0) pet.getNavigation().moveTo(ride, 1.4D);
        if (pet.distanceToSqr(ride) < 6.0D) {
            // Forced riding skips the vehicle's own mount checks; the fewer-than-3 rule is
            // enforced only by this goal.
            pet.startRiding(ride, true);
        }
    }

    @Override
    public void stop() {
        ride = null;
        pet.getNavigation().stop();
    }
}

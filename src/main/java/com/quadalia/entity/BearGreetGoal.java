package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** When the owner comes back to a bear after being more than 32 blocks
 *  away, the bear trots over, does a little excited hop and pops
 *  heart particles. */
public class BearGreetGoal extends Goal {

    /**
     * Compared against distanceToSqr values, so the 32-block radius is kept squared and no square
     * root is taken.
     */
    private static final double AWAY = 1024.0; // 32^2
    private final PathfinderMob pet;
    private Player owner;
    /**
     * Starts false, so after loading a bear greets only once it has first seen its owner beyond 32
     * blocks or had no owner at all.
     */
    private boolean wasAway;
    private int greetTicks;

    public BearGreetGoal(PathfinderMob pet) {
        this.pet = pet;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        Player o = PetHelper.owner(pet);
        // A missing owner also counts as away, so the first time an owner is found within 8 blocks
        // a greeting starts.
        if (o == null) { wasAway = true; return false; }
        double dist = pet.distanceToSqr(o);
        if (dist > AWAY) { wasAway = true; return false; }
        // Only greet once the owner is within 8 blocks again after having been away.
        if (wasAway && dist < 64.0) {
            owner = o;
            wasAway = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // A greeting lasts at most 60 ticks and ends early if the owner dies.
        return owner != null && owner.isAlive() && greetTicks < 60;
    }

    @Override
    public void start() {
        greetTicks = 0;
        pet.playSound(SoundEvents.POLAR_BEAR_AMBIENT, 1.2f, 1.5f);
        pet.getNavigation().moveTo(owner, 1.4);
    }

    @Override
    public void tick() {
        greetTicks++;
        pet.getLookControl().setLookAt(owner, 30f, 30f);
        // The bear re-paths every 10 ticks, and only while farther than about 2.45 blocks (6
        // squared), so it stops short instead of pushing into the owner.
        if (greetTicks % 10 == 0 && pet.distanceToSqr(owner) > 6.0) {
            pet.getNavigation().moveTo(owner, 1.4);
        }
        // A little hop on arrival.
        if (greetTicks == 20 && pet.onGround()) {
            pet.setDeltaMovement(pet.getDeltaMovement().add(0, 0.4, 0));
        }
        // Particles go out from the server side only. Every 6 ticks over 60 ticks gives 10 bursts
        // of two hearts.
        if (greetTicks % 6 == 0 && pet.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART, pet.getX(),
                pet.getEyeY() + 0.5, pet.getZ(), 2, 0.3, 0.2, 0.3, 0.0);
        }
    }

    @Override
    public void stop() {
        owner = null;
        pet.getNavigation().stop();
    }
}

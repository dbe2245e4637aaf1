/*
 * Makes a raccoon flee from any Monster within 8 blocks through AvoidEntityGoal, at speed 1.4, or
 * 1.7 when the monster is close. Each time fleeing starts, it also plays a high-pitched hiss and
 * shows angry-villager particles.
 */
package com.quadalia.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.monster.Monster;

/** Back off and hiss when a monster is too close. */
public class RaccoonHissGoal extends AvoidEntityGoal<Monster> {
    private final PathfinderMob raccoon;

    public RaccoonHissGoal(PathfinderMob raccoon) {
        super(raccoon, Monster.class, 8.0F, 1.4D, 1.7D);
        this.raccoon = raccoon;
    }

    @Override
    public void start() {
        super.start();
        // The effects play once per start, after super.start has set the flee path.
        raccoon.playSound(SoundEvents.CAT_HISS, 1.0F, 1.6F);
        if (raccoon.level() instanceof ServerLevel sl)
            sl.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                raccoon.getX(), raccoon.getEyeY() + 0.3, raccoon.getZ(), 3, 0.2, 0.1, 0.2, 0.0);
    }
}

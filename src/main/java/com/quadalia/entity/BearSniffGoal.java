/*
 * Makes a bear halt for 60 ticks and sniff, facing the nearest player or lifting its head, with
 * two sniff sounds and smoke puffs at its nose. The cooldown starts at 120 and is counted down
 * only by canUse, and stop resets it to 300 to 599 to space sniffs apart. start records the
 * nearest player within 20 blocks in smelled, tick looks at it, and stop clears it and levels the
 * pitch.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * After a cooldown, when a player is near (or now and then at random), the bear stops,
 * looks at the nearest player or lifts its snout, and sniffs for a few seconds.
 */
public class BearSniffGoal extends Goal {
    private final PathfinderMob bear;
    private int sniffTicks;
    private int cooldown = 120;
    private LivingEntity smelled;

    public BearSniffGoal(PathfinderMob bear) {
        this.bear = bear;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Post-decrement: the first 120 calls fail, then every later call may start a sniff.
        if (cooldown-- > 0) return false;
        Player nearby = bear.level().getNearestPlayer(bear, 16.0);
        // With no player within 16 blocks, a one-in-four roll per call can still start a sniff.
        return nearby != null || bear.getRandom().nextInt(4) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        return sniffTicks < 60;
    }

    @Override
    public void start() {
        sniffTicks = 0;
        // The 20-block radius is wider than canUse's 16, so a sniff started by the random roll can
        // still face a player 16 to 20 blocks away.
        smelled = bear.level().getNearestPlayer(bear, 20.0);
        bear.getNavigation().stop();
    }

    @Override
    public void tick() {
        sniffTicks++;
        bear.getNavigation().stop();
        if (smelled != null) {
            bear.getLookControl().setLookAt(smelled, 30.0F, 30.0F);
        } else {
            // A pitch of -25 degrees at the current head yaw gives an upward unit vector, used as
            // a look point one block ahead of the eyes.
            Vec3 up = Vec3.directionFromRotation(-25.0F, bear.getYHeadRot());
            bear.getLookControl().setLookAt(bear.getX() + up.x, bear.getEyeY() + up.y, bear.getZ() + up.z, 30.0F, 30.0F);
        }
        // Sound and particles only on a server level; the looking above runs on both sides.
        if (!(bear.level() instanceof ServerLevel sl)) return;
        if (sniffTicks == 5 || sniffTicks == 25) {
            bear.playSound(SoundEvents.FOX_SNIFF, 1.2F, 0.7F);
        }
        // Puffs on ticks 4 through 36, nine bursts, 0.9 blocks out along the look direction.
        if (sniffTicks % 4 == 0 && sniffTicks < 40) {
            Vec3 nose = bear.getLookAngle().scale(0.9);
            sl.sendParticles(ParticleTypes.SMOKE, bear.getX() + nose.x, bear.getEyeY() + 0.1,
                    bear.getZ() + nose.z, 2, 0.06, 0.04, 0.06, 0.005);
        }
    }

    @Override
    public void stop() {
        // The next sniff waits 300 to 599 canUse calls.
        cooldown = 300 + bear.getRandom().nextInt(300);
        smelled = null;
        bear.setXRot(0.0F);
    }
}

/*
 * Steers a pathfinding mob away from hazards. canUse finds a hazard block or a drop ahead and sets
 * an escape spot seven blocks directly away from it, and start paths there at speed 1.5. The run
 * ends when the path finishes or after 60 ticks, counted in tick. stop then clears the target and
 * halts navigation. Only the MOVE flag is claimed, so other movement goals wait while it runs.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Bears flee from nearby lava, fire, cactus, magma, sweet berry bushes
 *  and campfires, and back away from ledges. */
public class BearDangerSenseGoal extends Goal {
    private final PathfinderMob animal;
    private Vec3 escape;
    private int panicTicks;

    public BearDangerSenseGoal(PathfinderMob animal) {
        this.animal = animal;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    /**
     * Sitting bears and raccoons of the three checked types never flee, even beside fire.
     */
    private boolean sittingStill() {
        return animal instanceof BearEntity b && b.isSitting()
                || animal instanceof Bear2Entity b2 && b2.isSitting()
                || animal instanceof RaccoonEntity r && r.isSitting();
    }

    @Override
    public boolean canUse() {
        if (animal.isPassenger() || sittingStill()) return false;
        Vec3 danger = nearbyDanger();
        if (danger == null) return false;
        Vec3 away = animal.position().subtract(danger);
        // A mob standing exactly on the danger point gives a zero vector that cannot be
        // normalized, so it flees along +x instead. Example: a hazard 2 blocks east at the same
        // height sends it to a spot 7 blocks west.
        if (away.lengthSqr() < 1.0e-4) away = new Vec3(1, 0, 0);
        escape = animal.position().add(away.normalize().scale(7.0));
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return panicTicks < 60 && !animal.getNavigation().isDone();
    }

    @Override
    public void start() {
        panicTicks = 0;
        animal.getNavigation().moveTo(escape.x, escape.y, escape.z, 1.5);
        if (animal.getRandom().nextInt(3) == 0) {
            animal.playSound(SoundEvents.POLAR_BEAR_WARNING, 0.8f, 1.5f);
        }
    }

    @Override
    public void tick() {
        panicTicks++;
    }

    private Vec3 nearbyDanger() {
        BlockPos here = animal.blockPosition();
        // Checks a 5x3x5 box round the mob and returns the first match in scan order, not the
        // nearest.
        for (BlockPos p : BlockPos.betweenClosed(here.offset(-2, -1, -2), here.offset(2, 1, 2))) {
            BlockState state = animal.level().getBlockState(p);
            if (state.is(Blocks.LAVA) || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)
                    || state.is(Blocks.CACTUS) || state.is(Blocks.MAGMA_BLOCK)
                    || state.is(Blocks.SWEET_BERRY_BUSH) || state.is(Blocks.CAMPFIRE)) {
                return Vec3.atCenterOf(p);
            }
        }
        // ledge check: drop ahead in the look direction
        if (animal.onGround()) {
            Vec3 look = animal.position().add(animal.getLookAngle().scale(1.6));
            BlockPos probe = BlockPos.containing(look);
            int down = 0;
            while (down < 6 && animal.level().getBlockState(probe.below(down + 1)).isAir()) down++;
            if (down >= 5) return look;
        }
        return null;
    }

    @Override
    public void stop() {
        escape = null;
        animal.getNavigation().stop();
    }
}

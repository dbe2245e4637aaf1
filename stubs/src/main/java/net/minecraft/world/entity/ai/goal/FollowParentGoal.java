// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

/** A young animal walks after the nearest adult of its kind (within 8) when 3-16 blocks away. */
public class FollowParentGoal extends Goal {
    private final Animal animal;
    private Animal parent;
    private final double speedModifier;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        if (this.animal.getAge() >= 0) return false;
        Animal nearest = null;
        double best = Double.MAX_VALUE;
        for (Animal other : this.animal.level().getEntitiesOfClass(Animal.class,
                this.animal.getBoundingBox().inflate(8.0D, 4.0D, 8.0D),
                a -> a != this.animal && this.animal.getClass().isInstance(a))) {
            if (other.getAge() < 0) continue;
            double d = this.animal.distanceToSqr(other);
            if (d <= best) {
                best = d;
                nearest = other;
            }
        }
        if (nearest == null || best < 9.0D) return false;
        this.parent = nearest;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.animal.getAge() >= 0 || this.parent == null || !this.parent.isAlive()) return false;
        double d = this.animal.distanceToSqr(this.parent);
        return d >= 9.0D && d <= 256.0D;
    }

    @Override
    public void start() {
        this.timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        this.parent = null;
    }

    @Override
    public void tick() {
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = this.adjustedTickDelay(10);
            this.animal.getNavigation().moveTo(this.parent, this.speedModifier);
        }
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/** Navigation for walking mobs, with door and floating options. */
public class GroundPathNavigation extends PathNavigation {

    /**
     * The game shifts a path target down onto ground, or up out of a solid block; this stub paths
     * to it unchanged.
     */
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        if (this.nodeEvaluator == null) {
            this.nodeEvaluator = new WalkNodeEvaluator();
            this.nodeEvaluator.setCanPassDoors(true);
        }
        return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
    }

    public void setCanOpenDoors(boolean canOpenDoors) { this.nodeEvaluator.setCanOpenDoors(canOpenDoors); }
    public boolean canOpenDoors() { return this.nodeEvaluator.canOpenDoors(); }
    public void setCanPassDoors(boolean canPassDoors) { this.nodeEvaluator.setCanPassDoors(canPassDoors); }
    public boolean canPassDoors() { return this.nodeEvaluator.canPassDoors(); }
    public void setCanWalkOverFences(boolean v) { this.nodeEvaluator.setCanWalkOverFences(v); }
}

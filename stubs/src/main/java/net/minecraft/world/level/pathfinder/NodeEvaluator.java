// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Decides which cells a mob may stand in and which cells neighbour a node. */
public abstract class NodeEvaluator {
    protected Level level;
    protected Mob mob;
    protected int entityWidth = 1;
    protected int entityHeight = 1;
    protected boolean canPassDoors;
    protected boolean canOpenDoors;
    protected boolean canFloat;
    protected boolean canWalkOverFences;

    public void prepare(Level level, Mob mob) {
        this.level = level;
        this.mob = mob;
        this.entityWidth = Math.max(1, (int) Math.floor(mob.getBbWidth() + 1.0F));
        // Height is taken as ceil(height), at least 1, whereas the game's NodeEvaluator uses
        // floor(height + 1), so a mob exactly 2 tall gets 3 cells there but 2 here.
        this.entityHeight = Math.max(1, (int) Math.ceil(mob.getBbHeight()));
    }

    public void done() {
        this.level = null;
        this.mob = null;
    }

    public abstract Node getStart();

    public abstract int getNeighbors(Node[] out, Node node);

    public abstract PathType getPathType(Mob mob, int x, int y, int z);

    public void setCanPassDoors(boolean v) { this.canPassDoors = v; }
    public void setCanOpenDoors(boolean v) { this.canOpenDoors = v; }
    public void setCanFloat(boolean v) { this.canFloat = v; }
    public void setCanWalkOverFences(boolean v) { this.canWalkOverFences = v; }
    public boolean canPassDoors() { return this.canPassDoors; }
    public boolean canOpenDoors() { return this.canOpenDoors; }
    public boolean canFloat() { return this.canFloat; }
    public boolean canWalkOverFences() { return this.canWalkOverFences; }
}

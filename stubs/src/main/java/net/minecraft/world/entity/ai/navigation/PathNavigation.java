// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

/**
 * Plans a path over the level's blocks and, each tick, steers the mob's MoveControl toward the next
 * node; advances when the mob reaches a node, and gives up when the mob is stuck.
 */
public abstract class PathNavigation {
    private static final int MAX_VISITED_NODES = 768;
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    protected int tick;
    protected int lastStuckCheck;
    protected Vec3 lastStuckCheckPos = new Vec3(0.0D, 0.0D, 0.0D);
    protected NodeEvaluator nodeEvaluator;
    protected boolean isStuck;
    private final PathFinder pathFinder;
    private BlockPos targetPos;
    private int reachRange;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        // The game sizes this from the mob's base follow range times 16; this stub always uses
        // 768.
        this.pathFinder = this.createPathFinder(MAX_VISITED_NODES);
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    public BlockPos getTargetPos() { return this.targetPos; }

    public void setSpeedModifier(double speed) { this.speedModifier = speed; }

    public void setCanFloat(boolean canFloat) { this.nodeEvaluator.setCanFloat(canFloat); }
    public boolean canFloat() { return this.nodeEvaluator.canFloat(); }

    public boolean isStuck() { return this.isStuck; }

    private float followRange() {
        double range = 16.0D;
        try {
            range = this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        } catch (RuntimeException e) {
            // A mob without the attribute keeps the default range.
        }
        return (float) Math.max(range, 16.0D);
    }
    public final Path createPath(double x, double y, double z, int accuracy) {
        return this.createPath(BlockPos.containing(x, y, z), accuracy);
    }
    public Path createPath(Entity entity, int accuracy) {
        return this.createPath(entity.blockPosition(), accuracy);
    }
    public Path createPath(BlockPos pos, int accuracy) {
        if (pos == null || this.level == null) return null;
        if (this.path != null && !this.path.isDone() && pos.equals(this.targetPos) && accuracy == this.reachRange) {
            return this.path;
        }
        // The game searches within the follow range alone, using 8 only to pad the loaded region;
        // this stub floors the range at 16 and adds 8.
        float range = this.followRange() + 8.0F;
        Path found = this.pathFinder.findPath(this.level, this.mob, pos, range, accuracy);
        if (found != null && found.getNodeCount() > 0) {
            this.targetPos = pos;
            this.reachRange = accuracy;
        }
        return found;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return this.moveTo(this.createPath(x, y, z, 1), speed);
    }

    public boolean moveTo(double x, double y, double z, int accuracy, double speed) {
        return this.moveTo(this.createPath(x, y, z, accuracy), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        Path p = this.createPath(entity, 1);
        return p != null && this.moveTo(p, speed);
    }

    public boolean moveTo(Path newPath, double speed) {
        if (newPath == null || newPath.getNodeCount() == 0) {
            this.path = null;
            return false;
        }
        if (!newPath.sameAs(this.path)) {
            this.path = newPath;
        }
        if (this.isDone()) return false;
        this.speedModifier = speed;
        Vec3 pos = this.mob.position();
        this.lastStuckCheck = this.tick;
        this.lastStuckCheckPos = pos;
        this.isStuck = false;
        return true;
    }
    public Path getPath() { return this.path; }

    public void tick() {
        ++this.tick;
        if (this.isDone()) return;
        this.followThePath();
        if (!this.isDone()) {
            Vec3 next = this.path.getNextEntityPos(this.mob);
            this.mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, this.speedModifier);
        }
    }

    protected void followThePath() {
        Vec3 pos = this.mob.position();
        float width = this.mob.getBbWidth();
        double reach = width > 0.75F ? width / 2.0F : 0.75F - width / 2.0F;
        // Skip every node the mob already stands at (it may have overshot the next one).
        while (!this.path.isDone()) {
            Vec3 spot = this.path.getNextEntityPos(this.mob);
            if (Math.abs(pos.x - spot.x) < reach && Math.abs(pos.z - spot.z) < reach
                    && Math.abs(pos.y - spot.y) < 1.0D) {
                // The game advances at most one node per tick; this stub keeps advancing while the
                // mob is at the next node.
                this.path.advance();
            } else {
                break;
            }
        }
        this.doStuckDetection(pos);
    }

    protected void doStuckDetection(Vec3 pos) {
        if (this.tick - this.lastStuckCheck > 100) {
            float speed = this.mob.getSpeed() >= 1.0F ? this.mob.getSpeed() : this.mob.getSpeed() * this.mob.getSpeed();
            float expected = speed * 100.0F * 0.25F;
            // The game also clears isStuck on progress and adds a per-node timeout; this stub only
            // sets isStuck here.
            if (pos.distanceToSqr(this.lastStuckCheckPos) < (double) (expected * expected)) {
                this.isStuck = true;
                this.stop();
            }
            this.lastStuckCheck = this.tick;
            this.lastStuckCheckPos = pos;
        }
    }

    public boolean isDone() {
        return this.path == null || this.path.isDone();
    }

    public void stop() {
        this.path = null;
    }

}

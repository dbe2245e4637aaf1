// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.pathfinder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Walking cells read from the level's blocks: a node is the lowest, north-west cell of the mob's
 * footprint (floor(width + 1) cells square, as high as the mob); the mob stands there when every
 * footprint cell lets it through and a block below it has a collision shape (or in water, if it can float).
 * From a cell it may walk to the 8 neighbours on its level, step or jump one block up, or drop up
 * to 3 blocks down.
 */
public class WalkNodeEvaluator extends NodeEvaluator {
    private static final int MAX_FALL = 3;
    private static final int[][] DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
    private final Map<Long, PathType> cellCache = new HashMap<>();
    private final Map<Long, Node> nodes = new HashMap<>();

    @Override
    public void prepare(Level level, Mob mob) {
        super.prepare(level, mob);
        this.cellCache.clear();
        this.nodes.clear();
    }

    @Override
    public void done() {
        super.done();
        this.cellCache.clear();
        this.nodes.clear();
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public Node getNode(int x, int y, int z) {
        return this.nodes.computeIfAbsent(key(x, y, z), k -> new Node(x, y, z));
    }

    @Override
    public Node getStart() {
        double half = this.entityWidth * 0.5D;
        int x = (int) Math.floor(this.mob.getX() - half + 0.5D);
        int z = (int) Math.floor(this.mob.getZ() - half + 0.5D);
        int y = this.mob.blockPosition().getY();
        // Standing on a block lower than a full cube puts the feet inside that block's cell.
        if (!this.passable(x, y, z) && this.passable(x, y + 1, z)) y++;
        Node start = this.getNode(x, y, z);
        start.type = this.cellType(start.x, start.y, start.z);
        return start;
    }

    /** The type of one block cell, from its block state alone. */
    protected static PathType getPathTypeFromState(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return PathType.OPEN;
        if (state.is(Blocks.LAVA)) return PathType.LAVA;
        if (state.getBlock() instanceof DoorBlock door) {
            if (state.getValue(DoorBlock.OPEN)) return PathType.DOOR_OPEN;
            return door.type().canOpenByHand() ? PathType.DOOR_WOOD_CLOSED : PathType.DOOR_IRON_CLOSED;
        }
        FluidState fluid = level.getFluidState(pos);
        if (!fluid.isEmpty()) return fluid.is(FluidTags.WATER) ? PathType.WATER : PathType.LAVA;
        return state.getCollisionShape(level, pos).isEmpty() ? PathType.OPEN : PathType.BLOCKED;
    }

    /** WALKABLE when the cell lets a mob through and the block under it can be stood on. */
    public static PathType getPathTypeStatic(Mob mob, BlockPos pos) {
        Level level = mob.level();
        PathType type = getPathTypeFromState(level, pos);
        if (type != PathType.OPEN) return type;
        PathType below = getPathTypeFromState(level, pos.below());
        return switch (below) {
            case OPEN, WATER, LAVA, DOOR_OPEN -> PathType.OPEN;
            case DOOR_WOOD_CLOSED, DOOR_IRON_CLOSED -> PathType.BLOCKED;
            default -> PathType.WALKABLE;
        };
    }

    @Override
    public PathType getPathType(Mob mob, int x, int y, int z) {
        return getPathTypeStatic(mob, new BlockPos(x, y, z));
    }

    private PathType cellType(int x, int y, int z) {
        return this.cellCache.computeIfAbsent(key(x, y, z), k -> getPathTypeFromState(this.level, new BlockPos(x, y, z)));
    }

    /** Whether one block cell lets the mob's body through. */
    private boolean passableCell(int x, int y, int z) {
        return switch (this.cellType(x, y, z)) {
            case OPEN, WALKABLE, WATER, WATER_BORDER, DANGER_FIRE, DANGER_OTHER -> true;
            case DOOR_OPEN -> this.canPassDoors;
            case DOOR_WOOD_CLOSED -> this.canOpenDoors && this.canPassDoors;
            default -> false;
        };
    }

    /** Whether one horizontal layer of the footprint lets the body through. */
    private boolean passableLayer(int x, int y, int z) {
        for (int dx = 0; dx < this.entityWidth; dx++) {
            for (int dz = 0; dz < this.entityWidth; dz++) {
                if (!this.passableCell(x + dx, y, z + dz)) return false;
            }
        }
        return true;
    }

    /** Whether the whole body fits with its feet at y. */
    private boolean passable(int x, int y, int z) {
        for (int i = 0; i < this.entityHeight; i++) {
            if (!this.passableLayer(x, y + i, z)) return false;
        }
        return true;
    }

    private boolean hasFloorCell(int x, int y, int z) {
        if (this.cellType(x, y, z) == PathType.WATER && this.canFloat) return true;
        PathType below = this.cellType(x, y - 1, z);
        return below == PathType.BLOCKED || below == PathType.DOOR_IRON_CLOSED
                || (below == PathType.DOOR_WOOD_CLOSED && !this.canOpenDoors);
    }

    /** Some block under the footprint holds the mob up. */
    private boolean hasFloor(int x, int y, int z) {
        for (int dx = 0; dx < this.entityWidth; dx++) {
            for (int dz = 0; dz < this.entityWidth; dz++) {
                if (this.hasFloorCell(x + dx, y, z + dz)) return true;
            }
        }
        return false;
    }

    private boolean standable(int x, int y, int z) {
        return this.passable(x, y, z) && this.hasFloor(x, y, z);
    }

    private float malus(int x, int y, int z) {
        float m = 0.0F;
        for (int dx = 0; dx < this.entityWidth; dx++) {
            for (int dz = 0; dz < this.entityWidth; dz++) {
                for (int i = 0; i < this.entityHeight; i++) {
                    m = Math.max(m, this.cellType(x + dx, y + i, z + dz).getMalus());
                }
            }
        }
        return m;
    }

    private Node accept(int x, int y, int z) {
        Node n = this.getNode(x, y, z);
        n.costMalus = this.malus(x, y, z);
        n.type = this.cellType(x, y, z);
        return n;
    }

    /** The node a mob reaches by walking from (its) node one cell over to x,z, or null. */
    private Node findAcceptedNode(Node from, int x, int z) {
        int y = from.y;
        if (this.standable(x, y, z)) return this.accept(x, y, z);
        if (this.standable(x, y + 1, z) && this.passableLayer(from.x, from.y + this.entityHeight, from.z)) {
            return this.accept(x, y + 1, z);
        }
        if (this.passable(x, y, z)) {
            for (int d = 1; d <= MAX_FALL; d++) {
                if (!this.passableLayer(x, y - d, z)) break;
                if (this.standable(x, y - d, z)) return this.accept(x, y - d, z);
            }
        }
        return null;
    }

    @Override
    public int getNeighbors(Node[] out, Node node) {
        int count = 0;
        for (int[] d : DIRS) {
            int x = node.x + d[0], z = node.z + d[1];
            if (d[0] != 0 && d[1] != 0) {
                // Diagonal moves stay level and need both side cells free, so corners are not cut.
                if (!this.passable(node.x + d[0], node.y, node.z) || !this.passable(node.x, node.y, node.z + d[1])) continue;
                if (!this.standable(x, node.y, z)) continue;
                Node n = this.accept(x, node.y, z);
                if (!n.closed) out[count++] = n;
                continue;
            }
            Node n = this.findAcceptedNode(node, x, z);
            if (n != null && !n.closed && n.costMalus >= 0.0F) out[count++] = n;
        }
        return count;
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** One cell of a path: the block position a mob's feet stand in. */
public class Node {
    public final int x;
    public final int y;
    public final int z;
    public int heapIdx = -1;
    public float g;
    public float h;
    public float f;
    public Node cameFrom;
    public boolean closed;
    public float walkedDistance;
    public float costMalus;
    public PathType type = PathType.BLOCKED;

    public Node(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float distanceTo(Node other) {
        return (float) Math.sqrt(this.distanceToSqr(other));
    }

    public float distanceTo(BlockPos pos) {
        float dx = pos.getX() - this.x, dy = pos.getY() - this.y, dz = pos.getZ() - this.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public float distanceToSqr(Node other) {
        float dx = other.x - this.x, dy = other.y - this.y, dz = other.z - this.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceManhattan(Node other) {
        return Math.abs(other.x - this.x) + Math.abs(other.y - this.y) + Math.abs(other.z - this.z);
    }

    public float distanceManhattan(BlockPos pos) {
        return Math.abs(pos.getX() - this.x) + Math.abs(pos.getY() - this.y) + Math.abs(pos.getZ() - this.z);
    }

    public BlockPos asBlockPos() {
        return new BlockPos(this.x, this.y, this.z);
    }

    public boolean inOpenSet() {
        return this.heapIdx >= 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node n && n.x == this.x && n.y == this.y && n.z == this.z;
    }

    @Override
    public int hashCode() {
        // Same bit packing as the game's Node hash, but worked out on every call here rather than
        // stored in a field when the node is built.
        return (this.y & 255) | (this.x & 32767) << 8 | (this.z & 32767) << 24 | (this.x < 0 ? Integer.MIN_VALUE : 0) | (this.z < 0 ? 32768 : 0);
    }

    @Override
    public String toString() {
        return "Node{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
    }
}

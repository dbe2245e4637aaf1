// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A list of nodes a mob walks along, and how far along it the mob is. */
public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;
    private final BlockPos target;
    private final boolean reached;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    public void advance() { ++this.nextNodeIndex; }
    public boolean isDone() { return this.nextNodeIndex >= this.nodes.size(); }
    public Node getEndNode() { return this.nodes.isEmpty() ? null : this.nodes.get(this.nodes.size() - 1); }
    public Node getNode(int index) { return this.nodes.get(index); }

    public int getNodeCount() { return this.nodes.size(); }
    public int getNextNodeIndex() { return this.nextNodeIndex; }

    /** Where an entity of this width stands centred on the node. */
    public Vec3 getEntityPosAtNode(Entity entity, int index) {
        Node node = this.nodes.get(index);
        double half = (double) ((int) (entity.getBbWidth() + 1.0F)) * 0.5D;
        return new Vec3(node.x + half, node.y, node.z + half);
    }

    public Vec3 getNextEntityPos(Entity entity) { return this.getEntityPosAtNode(entity, this.nextNodeIndex); }

    public boolean sameAs(Path other) {
        if (other == null || other.nodes.size() != this.nodes.size()) return false;
        for (int i = 0; i < this.nodes.size(); i++) {
            if (!this.nodes.get(i).equals(other.nodes.get(i))) return false;
        }
        return true;
    }

    public boolean canReach() { return this.reached; }
    public BlockPos getTarget() { return this.target; }

    @Override
    public String toString() {
        return "Path(length=" + this.nodes.size() + ", next=" + this.nextNodeIndex + ", target=" + this.target + ", reached=" + this.reached + ")";
    }
}

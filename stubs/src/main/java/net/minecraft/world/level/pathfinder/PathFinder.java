// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A bounded A* search over the cells a NodeEvaluator allows. */
public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;
    private final Node[] neighbors = new Node[32];

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    /**
     * A path from the mob's cell to within reachRange (Manhattan) of target, searching at most
     * maxVisitedNodes cells no farther than maxRange from the start. If the target is not reached,
     * the path leads to the searched cell closest to it.
     */
    public Path findPath(Level level, Mob mob, BlockPos target, float maxRange, int reachRange) {
        this.nodeEvaluator.prepare(level, mob);
        try {
            Node start = this.nodeEvaluator.getStart();
            start.g = 0.0F;
            start.h = start.distanceTo(target);
            start.f = start.h;
            PriorityQueue<Node> open = new PriorityQueue<>((a, b) -> Float.compare(a.f, b.f));
            open.add(start);
            start.heapIdx = 0;
            Node best = start;
            boolean reached = false;
            int visited = 0;
            while (!open.isEmpty() && visited < this.maxVisitedNodes) {
                Node current = open.poll();
                current.heapIdx = -1;
                if (current.closed) continue;
                current.closed = true;
                visited++;
                if (current.distanceManhattan(target) <= reachRange) {
                    best = current;
                    reached = true;
                    break;
                }
                if (current.h < best.h || (current.h == best.h && current.g < best.g)) best = current;
                if (current.distanceTo(start) >= maxRange) continue;
                int n = this.nodeEvaluator.getNeighbors(this.neighbors, current);
                for (int i = 0; i < n; i++) {
                    Node next = this.neighbors[i];
                    float step = current.distanceTo(next);
                    float g = current.g + step + next.costMalus;
                    if ((next.inOpenSet() || next.cameFrom != null) && g >= next.g) continue;
                    next.cameFrom = current;
                    next.g = g;
                    next.walkedDistance = current.walkedDistance + step;
                    next.h = next.distanceTo(target);
                    next.f = next.g + next.h;
                    next.heapIdx = 0;
                    open.add(next);
                }
            }
            List<Node> nodes = new ArrayList<>();
            for (Node n = best; n != null; n = n.cameFrom) {
                Node copy = new Node(n.x, n.y, n.z);
                copy.type = n.type;
                copy.costMalus = n.costMalus;
                nodes.add(copy);
            }
            Collections.reverse(nodes);
            return new Path(nodes, target, reached);
        } finally {
            this.nodeEvaluator.done();
        }
    }
}

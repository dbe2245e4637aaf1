// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape made of boxes, in block-local coordinates (a full block is 0..1 on each axis). */
public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes)); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    /**
     * This stub returns its own unmodifiable list, so a caller that adds to or sorts the result
     * throws. In the game, toAabbs builds a new mutable list on each call.
     */
    public List<AABB> toAabbs() { return boxes; }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB o : boxes) b = b.minmax(o);
        return b;
    }
    public double min(Direction.Axis axis) { return boxes.isEmpty() ? Double.POSITIVE_INFINITY : bounds().min(axis); }
    public double max(Direction.Axis axis) { return boxes.isEmpty() ? Double.NEGATIVE_INFINITY : bounds().max(axis); }

    public VoxelShape move(double x, double y, double z) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.move(x, y, z));
        return new VoxelShape(out);
    }
    public VoxelShape move(Vec3 v) { return move(v.x, v.y, v.z); }

    public VoxelShape optimize() { return Shapes.join(this, Shapes.empty(), BooleanOp.OR); }

    /** How far {@code moving} may travel along the axis (up to {@code distance}) before touching this shape. */
    public double collide(Direction.Axis axis, AABB moving, double distance) {
        for (AABB b : boxes) {
            if (Math.abs(distance) < 1.0E-7) return 0.0;
            if (!overlapsOthers(axis, b, moving)) continue;
            if (distance > 0 && b.min(axis) >= moving.max(axis) - 1.0E-7) {
                distance = Math.min(distance, b.min(axis) - moving.max(axis));
            } else if (distance < 0 && b.max(axis) <= moving.min(axis) + 1.0E-7) {
                distance = Math.max(distance, b.max(axis) - moving.min(axis));
            }
        }
        return distance;
    }

    private static boolean overlapsOthers(Direction.Axis axis, AABB a, AABB b) {
        for (Direction.Axis other : Direction.Axis.values()) {
            if (other == axis) continue;
            if (a.max(other) <= b.min(other) + 1.0E-7 || a.min(other) >= b.max(other) - 1.0E-7) return false;
        }
        return true;
    }

    /** Ray test against this shape placed at {@code pos}. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        double[] t = {1.0};
        Direction face = null;
        for (AABB b : boxes) {
            AABB world = b.move(pos);
            // The stub tests the ray's start point and reports that point as the hit. The game
            // first returns null for a ray whose squared length is below 1.0E-7, then tests and
            // reports a point moved 0.001 of the ray past the start.
            if (world.contains(from)) {
                return new BlockHitResult(from, Direction.getNearest(to.x - from.x, to.y - from.y, to.z - from.z).getOpposite(), pos, true);
            }
            Direction f = world.clipFace(from, to, t);
            if (f != null) face = f;
        }
        if (face == null) return null;
        Vec3 hit = from.add(to.subtract(from).scale(t[0]));
        return new BlockHitResult(hit, face, pos, false);
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}

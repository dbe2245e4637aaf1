// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    public static final double EPSILON = 1.0E-7;
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    public static final VoxelShape INFINITY = new VoxelShape(List.of(AABB.INFINITE));

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return create(x1, y1, z1, x2, y2, z2);
    }
    public static VoxelShape create(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x2 - x1 < EPSILON || y2 - y1 < EPSILON || z2 - z1 < EPSILON) return EMPTY;
        if (x1 == 0 && y1 == 0 && z1 == 0 && x2 == 1 && y2 == 1 && z2 == 1) return BLOCK;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }
    public static VoxelShape create(AABB b) { return create(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }

    public static VoxelShape or(VoxelShape a, VoxelShape b) { return join(a, b, BooleanOp.OR); }
    public static VoxelShape or(VoxelShape first, VoxelShape... rest) {
        VoxelShape s = first;
        for (VoxelShape r : rest) s = joinUnoptimized(s, r, BooleanOp.OR);
        return s.optimize();
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) { return merge(cells(a, b, op)); }

    /** Same result as join, without merging the cells back into fewer boxes. */
    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op == BooleanOp.OR) {
            // For OR this stub only concatenates the two box lists, so the result can hold
            // overlapping or repeated boxes until optimize runs. In the game, joinUnoptimized
            // builds a voxel grid, and toAabbs on that grid gives boxes that do not overlap.
            List<AABB> all = new ArrayList<>(a.boxes);
            all.addAll(b.boxes);
            return new VoxelShape(all);
        }
        return new VoxelShape(cells(a, b, op));
    }

    public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op) { return !cells(a, b, op).isEmpty(); }

    /** Distance along the axis that {@code moving} can travel past all shapes. */
    public static double collide(Direction.Axis axis, AABB moving, Iterable<VoxelShape> shapes, double distance) {
        for (VoxelShape s : shapes) {
            if (Math.abs(distance) < EPSILON) return 0.0;
            distance = s.collide(axis, moving, distance);
        }
        return distance;
    }

    // Split space into the grid made by every box edge of both shapes, and keep the cells the op accepts.
    private static List<AABB> cells(VoxelShape a, VoxelShape b, BooleanOp op) {
        TreeSet<Double> xs = new TreeSet<>(), ys = new TreeSet<>(), zs = new TreeSet<>();
        for (VoxelShape s : new VoxelShape[]{a, b}) {
            for (AABB box : s.boxes) {
                xs.add(box.minX); xs.add(box.maxX); ys.add(box.minY); ys.add(box.maxY); zs.add(box.minZ); zs.add(box.maxZ);
            }
        }
        Double[] x = xs.toArray(new Double[0]), y = ys.toArray(new Double[0]), z = zs.toArray(new Double[0]);
        List<AABB> out = new ArrayList<>();
        for (int i = 0; i + 1 < x.length; i++) for (int j = 0; j + 1 < y.length; j++) for (int k = 0; k + 1 < z.length; k++) {
            double cx = (x[i] + x[i + 1]) / 2, cy = (y[j] + y[j + 1]) / 2, cz = (z[k] + z[k + 1]) / 2;
            if (op.apply(inside(a, cx, cy, cz), inside(b, cx, cy, cz))) out.add(new AABB(x[i], y[j], z[k], x[i + 1], y[j + 1], z[k + 1]));
        }
        return out;
    }

    private static boolean inside(VoxelShape s, double x, double y, double z) {
        for (AABB b : s.boxes) if (b.contains(x, y, z)) return true;
        return false;
    }

    // Greedy merge of neighbouring cells with matching faces, repeated until nothing changes.
    private static VoxelShape merge(List<AABB> boxes) {
        List<AABB> list = new ArrayList<>(boxes);
        boolean changed = true;
        while (changed) {
            changed = false;
            outer:
            for (int i = 0; i < list.size(); i++) {
                for (int j = i + 1; j < list.size(); j++) {
                    AABB m = tryMerge(list.get(i), list.get(j));
                    if (m != null) {
                        list.set(i, m);
                        list.remove(j);
                        changed = true;
                        break outer;
                    }
                }
            }
        }
        if (list.size() == 1) return create(list.get(0));
        return new VoxelShape(list);
    }

    private static AABB tryMerge(AABB a, AABB b) {
        boolean sx = a.minX == b.minX && a.maxX == b.maxX, sy = a.minY == b.minY && a.maxY == b.maxY, sz = a.minZ == b.minZ && a.maxZ == b.maxZ;
        if (sy && sz && (a.maxX == b.minX || b.maxX == a.minX)) return a.minmax(b);
        if (sx && sz && (a.maxY == b.minY || b.maxY == a.minY)) return a.minmax(b);
        if (sx && sy && (a.maxZ == b.minZ || b.maxZ == a.minZ)) return a.minmax(b);
        return null;
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

/** Picks random spots a walking mob can stand on, near it, toward or away from a point. */
public class RandomPos {
    private static final int ATTEMPTS = 10;

    /**
     * Tries up to 10 random offsets within radius (horizontally) and vertical (up/down); with a
     * direction, offsets lie within maxAngle radians of it. Each is moved to the nearest standing
     * spot in its column; land-only spots exclude water.
     */
    public static Vec3 find(PathfinderMob mob, int radius, int vertical, double dirX, double dirZ, double maxAngle, boolean landOnly) {
        RandomSource random = mob.getRandom();
        BlockPos origin = mob.blockPosition();
        boolean directed = dirX != 0.0D || dirZ != 0.0D;
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            int dx, dz;
            if (directed) {
                double angle = Math.atan2(dirZ, dirX) + (random.nextDouble() * 2.0D - 1.0D) * maxAngle;
                double dist = Math.sqrt(random.nextDouble()) * radius;
                dx = (int) Math.round(Math.cos(angle) * dist);
                dz = (int) Math.round(Math.sin(angle) * dist);
            } else {
                dx = random.nextInt(2 * radius + 1) - radius;
                dz = random.nextInt(2 * radius + 1) - radius;
            }
            int dy = random.nextInt(2 * vertical + 1) - vertical;
            BlockPos spot = ground(mob, origin.offset(dx, dy, dz), vertical, landOnly);
            if (spot != null && !(dx == 0 && dz == 0 && spot.getY() == origin.getY())) {
                return new Vec3(spot.getX() + 0.5D, spot.getY(), spot.getZ() + 0.5D);
            }
        }
        return null;
    }


    /** The standing spot nearest to pos in its column, within range blocks up or down. */
    public static BlockPos ground(PathfinderMob mob, BlockPos pos, int range, boolean landOnly) {
        for (int i = 0; i <= range; i++) {
            BlockPos down = pos.offset(0, -i, 0);
            if (standable(mob, down, landOnly)) return down;
            BlockPos up = pos.offset(0, i, 0);
            if (i > 0 && standable(mob, up, landOnly)) return up;
        }
        return null;
    }

    private static boolean standable(PathfinderMob mob, BlockPos pos, boolean landOnly) {
        PathType type = WalkNodeEvaluator.getPathTypeStatic(mob, pos);
        if (type != PathType.WALKABLE) return false;
        int height = Math.max(1, (int) Math.ceil(mob.getBbHeight()));
        for (int i = 1; i < height; i++) {
            PathType above = WalkNodeEvaluator.getPathTypeStatic(mob, pos.offset(0, i, 0));
            if (above != PathType.OPEN && above != PathType.WALKABLE && !(above == PathType.WATER && !landOnly)) return false;
        }
        return true;
    }
}

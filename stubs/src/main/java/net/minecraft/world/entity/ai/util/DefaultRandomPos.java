// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Random standing spots around a mob (see RandomPos). */
public class DefaultRandomPos {
    public static Vec3 getPos(PathfinderMob mob, int radius, int vertical) {
        return RandomPos.find(mob, radius, vertical, 0.0D, 0.0D, 0.0D, false);
    }

    public static Vec3 getPosTowards(PathfinderMob mob, int radius, int vertical, Vec3 target, double maxAngle) {
        return RandomPos.find(mob, radius, vertical, target.x - mob.getX(), target.z - mob.getZ(), maxAngle, false);
    }

    public static Vec3 getPosAway(PathfinderMob mob, int radius, int vertical, Vec3 awayFrom) {
        double dx = mob.getX() - awayFrom.x, dz = mob.getZ() - awayFrom.z;
        if (dx == 0.0D && dz == 0.0D) dx = 1.0E-3D;
        return RandomPos.find(mob, radius, vertical, dx, dz, Math.PI / 2.0D, false);
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen;

/** Stand-in only: seeded smooth value noise, the one noise the stand-in generators use. */
public final class StandInNoise {
    private StandInNoise() {}

    private static double lattice(long seed, long x, long z) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL);
        h ^= h >>> 33; h *= 0xff51afd7ed558ccdL; h ^= h >>> 33; h *= 0xc4ceb9fe1a85ec53L; h ^= h >>> 33;
        return ((h >>> 11) * 0x1.0p-53) * 2.0 - 1.0;
    }

    private static double fade(double t) { return t * t * (3 - 2 * t); }

    /** Smooth noise in -1..1 with features about 'scale' blocks wide. */
    public static double value2d(long seed, double x, double z, double scale) {
        double fx = x / scale, fz = z / scale;
        long x0 = (long) Math.floor(fx), z0 = (long) Math.floor(fz);
        double tx = fade(fx - x0), tz = fade(fz - z0);
        double a = lattice(seed, x0, z0), b = lattice(seed, x0 + 1, z0);
        double c = lattice(seed, x0, z0 + 1), d = lattice(seed, x0 + 1, z0 + 1);
        double top = a + (b - a) * tx, bottom = c + (d - c) * tx;
        return top + (bottom - top) * tz;
    }

    /** Two octaves of value2d, still in -1..1. */
    public static double fbm(long seed, double x, double z, double scale) {
        return (value2d(seed, x, z, scale) * 2 + value2d(seed + 7, x, z, scale / 2.5)) / 3.0;
    }

    /** A deterministic hash of a position, for per-column choices. */
    public static long hash(long seed, long x, long z) {
        long h = seed + x * 341873128712L + z * 132897987541L;
        h ^= h >>> 33; h *= 0xff51afd7ed558ccdL; h ^= h >>> 33;
        return h;
    }
}

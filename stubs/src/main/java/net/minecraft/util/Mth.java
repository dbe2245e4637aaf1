// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.util;

import java.util.UUID;

/** Maths helpers (plain java.lang.Math underneath). */
public final class Mth {
    private Mth() {}
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = (float) (Math.PI / 2);
    public static final float TWO_PI = (float) (Math.PI * 2);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);
    public static final float EPSILON = 1.0E-5F;
    public static final float SQRT_OF_TWO = (float) Math.sqrt(2.0);

    /**
     * Sine and cosine are exact Math results here, while the game reads them from a 65536-entry
     * lookup table, so values can differ slightly in the low digits.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float sin(double v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float cos(double v) { return (float) Math.cos(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    /**
     * Passes straight to Math.atan2, whereas the game's Mth.atan2 computes its own table-based
     * approximation, so results may differ a little from the host.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static float invSqrt(float v) { return 1.0F / (float) Math.sqrt(v); }
    public static double invSqrt(double v) { return 1.0 / Math.sqrt(v); }
    /**
     * Both fastInvSqrt overloads give the exact 1 / sqrt here; the game uses a bit-trick
     * approximation, so stub results are more precise than the host's.
     */
    public static float fastInvSqrt(float v) { return invSqrt(v); }
    public static double fastInvSqrt(double v) { return invSqrt(v); }

    public static int floor(float v) { return (int) Math.floor(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static long lfloor(double v) { return (long) Math.floor(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static int abs(int v) { return Math.abs(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static int sign(double v) { return v == 0.0 ? 0 : v > 0.0 ? 1 : -1; }
    public static boolean equal(float a, float b) { return Math.abs(b - a) < EPSILON; }
    public static boolean equal(double a, double b) { return Math.abs(b - a) < EPSILON; }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double clampedLerp(double a, double b, double t) { return t < 0 ? a : t > 1 ? b : lerp(t, a, b); }
    public static float clampedLerp(float a, float b, float t) { return t < 0 ? a : t > 1 ? b : lerp(t, a, b); }
    public static double clampedMap(double v, double fromA, double fromB, double toA, double toB) { return clampedLerp(toA, toB, inverseLerp(v, fromA, fromB)); }
    public static float clampedMap(float v, float fromA, float fromB, float toA, float toB) { return clampedLerp(toA, toB, inverseLerp(v, fromA, fromB)); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
    public static double rotLerp(double t, double a, double b) { return a + t * wrapDegrees(b - a); }
    public static float inverseLerp(float v, float a, float b) { return (v - a) / (b - a); }
    public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }
    public static float map(float v, float fromA, float fromB, float toA, float toB) { return lerp(inverseLerp(v, fromA, fromB), toA, toB); }
    public static double map(double v, double fromA, double fromB, double toA, double toB) { return lerp(inverseLerp(v, fromA, fromB), toA, toB); }
    public static double smoothstep(double t) { return t * t * t * (t * (t * 6.0 - 15.0) + 10.0); }
    public static float approach(float cur, float target, float step) { step = Math.abs(step); return cur < target ? clamp(cur + step, cur, target) : clamp(cur - step, target, cur); }
    public static float approachDegrees(float cur, float target, float step) { return approach(cur, cur + degreesDifference(cur, target), step); }

    public static int wrapDegrees(int d) { int r = d % 360; if (r >= 180) r -= 360; if (r < -180) r += 360; return r; }
    public static float wrapDegrees(float d) { float r = d % 360.0F; if (r >= 180.0F) r -= 360.0F; if (r < -180.0F) r += 360.0F; return r; }
    public static double wrapDegrees(double d) { double r = d % 360.0; if (r >= 180.0) r -= 360.0; if (r < -180.0) r += 360.0; return r; }
    public static float degreesDifference(float a, float b) { return wrapDegrees(b - a); }

    public static int square(int v) { return v * v; }
    public static long square(long v) { return v * v; }
    public static float square(float v) { return v * v; }
    public static double square(double v) { return v * v; }
    public static float length(float x, float y) { return (float) Math.sqrt(x * x + y * y); }
    public static double length(double x, double y) { return Math.sqrt(x * x + y * y); }
    public static float length(float x, float y, float z) { return (float) Math.sqrt(x * x + y * y + z * z); }
    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }
    public static double lengthSquared(double x, double y) { return x * x + y * y; }
    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }

    public static float frac(float v) { return v - floor(v); }
    public static double frac(double v) { return v - lfloor(v); }
    public static int floorDiv(int a, int b) { return Math.floorDiv(a, b); }
    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }
    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }
    public static int smallestEncompassingPowerOfTwo(int v) { int r = 1; while (r < v) r <<= 1; return r; }
    public static boolean isPowerOfTwo(int v) { return v != 0 && (v & (v - 1)) == 0; }
    public static int ceillog2(int v) { return 32 - Integer.numberOfLeadingZeros(smallestEncompassingPowerOfTwo(v) - 1); }
    public static int log2(int v) { return ceillog2(v) - (isPowerOfTwo(v) ? 0 : 1); }

    public static int nextInt(RandomSource r, int min, int max) { return min >= max ? min : r.nextInt(max - min + 1) + min; }
    public static float nextFloat(RandomSource r, float min, float max) { return min >= max ? min : r.nextFloat() * (max - min) + min; }
    public static double nextDouble(RandomSource r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; }
    public static float normal(RandomSource r, float mean, float dev) { return mean + (float) r.nextGaussian() * dev; }
    public static UUID createInsecureUUID(RandomSource r) {
        long a = r.nextLong() & -61441L | 16384L, b = r.nextLong() & 4611686018427387903L | Long.MIN_VALUE;
        return new UUID(a, b);
    }
    public static UUID createInsecureUUID() { return createInsecureUUID(RandomSource.create()); }
    public static long getSeed(int x, int y, int z) {
        long l = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        l = l * l * 42317861L + l * 11L;
        return l >> 16;
    }

    public static int color(float r, float g, float b) { return color(floor(r * 255.0F), floor(g * 255.0F), floor(b * 255.0F)); }
    public static int color(int r, int g, int b) { return (r << 16) | (g << 8) | b; }
    public static double wobble(double v) { return v + (2.0 * RandomSource.create(floor(v * 3000.0)).nextDouble() - 1.0) * 1.0E-7 / 2.0; }
}

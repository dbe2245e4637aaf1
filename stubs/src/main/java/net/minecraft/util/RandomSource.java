// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.util;

import java.util.Random;

/** Random numbers; the stand-in backs every source with java.util.Random. */
public interface RandomSource {
    static RandomSource create() { synchronized (JavaRandomSource.SEEDS) { return new JavaRandomSource(JavaRandomSource.SEEDS.nextLong()); } }
    /** Stand-in: the host restarts the seeds of new sources at each start, so runs repeat. */
    static void standInReseed(long seed) { synchronized (JavaRandomSource.SEEDS) { JavaRandomSource.SEEDS.setSeed(seed); } }
    static RandomSource create(long seed) { return new JavaRandomSource(seed); }

    RandomSource fork();
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextInt(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + nextInt(bound - origin);
    }
    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }

    /** java.util.Random behind the interface. */
    final class JavaRandomSource implements RandomSource {
        private final Random random;
        static final Random SEEDS = new Random();
        public JavaRandomSource(long seed) { random = new Random(seed); }
        @Override public RandomSource fork() { return new JavaRandomSource(random.nextLong()); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}

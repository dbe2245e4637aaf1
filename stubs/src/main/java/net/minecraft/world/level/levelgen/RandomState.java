// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen;

/** Per-level generation randomness: here just the seed the height and climate fields are keyed on. */
public final class RandomState {
    private final long seed;
    private final net.minecraft.world.level.biome.Climate.Sampler sampler;

    private RandomState(long seed) {
        this.seed = seed;
        this.sampler = new net.minecraft.world.level.biome.Climate.Sampler(seed);
    }

    /** The climate sampler biome sources read. */
    public net.minecraft.world.level.biome.Climate.Sampler sampler() { return sampler; }

    /** Stand-in factory (the real one also takes noise settings and noise parameters). */
    public static RandomState create(long seed) { return new RandomState(seed); }

    public long seed() { return seed; }
}

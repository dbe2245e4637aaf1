// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.biome;

import java.util.Set;

import net.minecraft.core.Holder;

/** Picks the biome of a position (quart coordinates: block / 4). */
public abstract class BiomeSource {
    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);

    /** Every biome this source can give. */
    public abstract Set<Holder<Biome>> possibleBiomes();
}

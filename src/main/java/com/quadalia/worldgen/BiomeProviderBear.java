/*
 * Assigns a biome to each x,z column from a blend of two noise fields seeded from the world seed,
 * recomputing every lookup with nothing cached. The per-position and per-array lookups all go
 * through at, and the quarter-resolution one scales its coordinates by four first. The viability
 * and search methods sample at on a coarse grid. Only lands and candy fields are offered as spawn
 * biomes.
 */
package com.quadalia.worldgen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;

/**
 * Chooses biomes from a seeded temperature field: cold spots become deep
 * woods, warm ones candy fields, and the rest bear lands.
 */
public class BiomeProviderBear extends BiomeProvider
{

    /** Biomes the player may spawn in. */
    private final List<Biome> spawnable;

    /**
     * World seed; each noise field gets its own seed from it by XOR with a different constant, so
     * the broad and fine fields differ.
     */
    private final long seed;

    /** Scale of the broad temperature field. */
    private static final int CELL = 1024;

    private final Biome lands;
    private final Biome deepWoods;
    private final Biome candyFields;

    public BiomeProviderBear(long seed)
    {
        this.seed = seed;
        this.lands = ModBiomes.BEAR_LANDS;
        this.deepWoods = ModBiomes.BEAR_DEEP_WOODS;
        this.candyFields = ModBiomes.BEAR_CANDY_FIELDS;
        // Deep woods is left out, so the list holds lands and candy fields only; func_76932_a
        // hands back this list itself.
        this.spawnable = new java.util.ArrayList<Biome>();
        spawnable.add(lands);
        spawnable.add(candyFields);
    }

    @Override
    public List<Biome> func_76932_a()
    {
        return spawnable;
    }

    @Override
    public Biome func_180631_a(BlockPos pos)
    {
        return at(pos.func_177958_n(), pos.func_177952_p());
    }

    @Override
    @SuppressWarnings("deprecation")
    public Biome func_180300_a(BlockPos pos, Biome fallback)
    {
        // The fallback is never needed, since at always yields one of the three biomes.
        return at(pos.func_177958_n(), pos.func_177952_p());
    }

    private Biome at(int x, int z)
    {
        // A broad field sets the climate; a finer one adds local variation.
        double temperature = BearNoise.value(seed ^ 0x42454152L, x, z, CELL) * 0.75
                + BearNoise.value(seed ^ 0x4245415253L, x, z, 256) * 0.25;
        // Broad noise weighs three quarters and fine noise one quarter; broad 0.6 and fine 0.2
        // give 0.45 + 0.05 = 0.5, which is not above 0.5, so bear lands; broad -0.4 and fine 0.4
        // give -0.2, which is not below -0.2, so also bear lands.
        if (temperature < -0.2D)
        {
            return deepWoods;
        }
        if (temperature > 0.5D)
        {
            return candyFields;
        }
        return lands;
    }

    @Override
    public Biome[] func_76937_a(Biome[] biomes, int x, int z, int width, int height)
    {
        // An array passed in is reused only when it holds at least width times height entries;
        // otherwise a new one is made, so callers must use the returned array.
        if (biomes == null || biomes.length < width * height)
        {
            biomes = new Biome[width * height];
        }
        for (int dz = 0; dz < height; dz++)
        {
            for (int dx = 0; dx < width; dx++)
            {
                // Row-major with x fastest, and each cell stands for a 4-by-4 block area; with
                // width 16, cell dx 3, dz 2 is index 35 and samples block (x+3)*4, (z+2)*4.
                biomes[dz * width + dx] = at((x + dx) * 4, (z + dz) * 4);
            }
        }
        return biomes;
    }

    @Override
    public Biome[] func_76933_b(Biome[] biomes, int x, int z, int width, int height)
    {
        return func_76931_a(biomes, x, z, width, height, true);
    }

    @Override
    public Biome[] func_76931_a(Biome[] biomes, int x, int z, int width, int height, boolean cache)
    {
        if (biomes == null || biomes.length < width * height)
        {
            biomes = new Biome[width * height];
        }
        for (int dz = 0; dz < height; dz++)
        {
            for (int dx = 0; dx < width; dx++)
            {
                // Full resolution: one cell per block column, laid out in the same row-major order
                // as the quarter-resolution version.
                biomes[dz * width + dx] = at(x + dx, z + dz);
            }
        }
        return biomes;
    }

    @Override
    public boolean func_76940_a(int x, int z, int radius, List<Biome> allowed)
    {
        // Samples every 8 blocks, and any sample outside allowed fails the whole area; when radius
        // is not a multiple of 8 the last row falls short, so radius 10 samples -10, -2 and 6.
        for (int dx = -radius; dx <= radius; dx += 8)
        {
            for (int dz = -radius; dz <= radius; dz += 8)
            {
                if (!allowed.contains(at(x + dx, z + dz)))
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public BlockPos func_180630_a(int x, int z, int radius, List<Biome> allowed, Random random)
    {
        // Scans in 32-block steps row by row and returns the first allowed spot at y 0, or null
        // when no sample matches.
        for (int dx = -radius; dx <= radius; dx += 32)
        {
            for (int dz = -radius; dz <= radius; dz += 32)
            {
                if (allowed.contains(at(x + dx, z + dz)))
                {
                    return new BlockPos(x + dx, 0, z + dz);
                }
            }
        }
        return null;
    }

}

/*
 * Builds terrain chunks for a world from two octave noise fields scaled by each column's biome.
 * The chunk-building method runs several passes over a shared ChunkPrimer in a fixed order: stone
 * and water columns, bedrock, cave and ravine carving, biome surface decoration, then swapping
 * stone for bear stone. A second method decorates an already built chunk and spawns creatures
 * around it. The Random, noise buffers and biome array are instance fields that each call reseeds
 * or overwrites, so the generator is not meant for concurrent calls.
 */
package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import java.util.List;
import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldEntitySpawner;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraft.world.gen.MapGenBase;
import net.minecraft.world.gen.MapGenCaves;
import net.minecraft.world.gen.MapGenRavine;
import net.minecraft.world.gen.NoiseGeneratorOctaves;
import net.minecraftforge.event.ForgeEventFactory;

public class ChunkGeneratorBear implements IChunkGenerator {
	/**
	 * Columns whose surface is below this height are filled with water up to it.
	 */
	public static final int SEA_LEVEL = 60;
	
	private final World world;
	private final Random random;
	private final NoiseGeneratorOctaves shapeNoise;
	private final NoiseGeneratorOctaves detailNoise;
	/**
	 * Noise and biome arrays are passed back into the fill calls so their storage can be reused
	 * between chunks.
	 */
	private double[] shape;
	private double[] detail;
	private final MapGenBase caves = new MapGenCaves();
	private final MapGenBase ravines = new MapGenRavine();
	private Biome[] biomes;

	public ChunkGeneratorBear(final World world) {
		this.world = world;
		world.func_181544_b(SEA_LEVEL);
		random = new Random(world.func_72905_C());
		shapeNoise = new NoiseGeneratorOctaves(random, 4);
		detailNoise = new NoiseGeneratorOctaves(random, 2);
	}

	public Chunk func_185932_a(int chunkX, int chunkZ) {
		// The seed depends only on the chunk coordinates, not on the world seed, so bedrock and
		// biome randomness repeat across worlds.
		random.setSeed((long) chunkX * 341873128712L + (long) chunkZ * 132897987541L);
		ChunkPrimer primer = new ChunkPrimer();

		biomes = world.func_72959_q().func_76933_b(biomes, chunkX * 16, chunkZ * 16, 16, 16);

		shape = shapeNoise.func_76305_a(shape, chunkX * 16, chunkZ * 16, 16, 16, 200d, 200d, 0.5D);
		detail = detailNoise.func_76305_a(detail, chunkX * 16, chunkZ * 16, 16, 16, 40d, 40d, 0.5D);

		final IBlockState stone = Blocks.field_150348_b.func_176223_P(); //Stone
		final IBlockState bearStone = ModBlocks.BEAR_STONE.func_176223_P(); //Bear stone
		final IBlockState water = Blocks.field_150355_j.func_176223_P(); //Water
	    final IBlockState bedrock = Blocks.field_150357_h.func_176223_P(); //Bedrock

		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				final Biome biome = biomes[(z * 16) + x];
				// Two biome values set the column height: for example, values 0 and 0 give base 64
				// and variation 4.
				final double base = 64d + (16d * biome.func_185355_j());
				final double variation = 4d + (48d * biome.func_185360_m());
				// With shape 256 and detail 1024, roll is 0.5 + 0.5 = 1.0, so base 64 and
				// variation 4 give surface 68. Noise is indexed x-major while biomes are z-major.
				double roll = (shape[(x * 16) + z] / 512d) + (detail[(x * 16) + z] / 2048d);
				int surface = (int) Math.round(base + (roll * variation));
				if (surface < 2) surface = 2;
				if (surface > 248) surface = 248;
				// When the surface is 50, y 0 to 50 is stone and y 51 to 60 is water.
				for (int y = 0; y <= Math.max(surface, SEA_LEVEL); y++) {
					if (y <= surface) {
						primer.func_177855_a(x, y, z, stone);
					} else {
						primer.func_177855_a(x, y, z, water);
					}
				}
				//Bedrock
				primer.func_177855_a(x, 0, z, bedrock);
				for (int y = 1; y < 5; y++) {
					// Layer y becomes bedrock with chance (5 - y) / 5, from 4/5 at y = 1 down to
					// 1/5 at y = 4.
					if (random.nextInt(5) >= y) {
						primer.func_177855_a(x, y, z, bedrock);
					}
				}
			}
		}

		caves.func_186125_a(world, chunkX, chunkZ, primer);
		ravines.func_186125_a(world, chunkX, chunkZ, primer);

		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				Biome biome = biomes[(z * 16) + x];
				//x and z are passed swapped to match the column order the biome writes in
				biome.func_180622_a(world, random, primer, (chunkX * 16) + z, (chunkZ * 16) + x, 0);
			}
		}
		
		// Runs after carving and the biome pass so those passes see ordinary stone; any stone they
		// leave or place ends up as bear stone.
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				for (int y = 0; y < 256; y++) {
					if (primer.func_177856_a(x, y, z).func_177230_c() == Blocks.field_150348_b) {
						primer.func_177855_a(x, y, z, bearStone);
					}
				}
			}
		}

		Chunk chunk = new Chunk(world, primer, chunkX, chunkZ);

		byte[] biomeArray = chunk.func_76605_m();
		for (int i = 0; i < biomeArray.length; ++i) {
			// Copies biomes by index, so biomeArray must not be longer than the 256 entries filled
			// above.
			biomeArray[i] = (byte) Biome.func_185362_a(biomes[i]);
		}
		
		chunk.func_76603_b();
		return chunk;
	}

	public void func_185931_b(int chunkX, int chunkZ) {
		int x = chunkX * 16;
		int z = chunkZ * 16;
		BlockPos origin = new BlockPos(x, 0, z);
		Biome biome = world.func_180494_b(origin.func_177982_a(16, 0, 16));
		random.setSeed(world.func_72905_C());
		// Dividing by 2, doubling and adding 1 forces each multiplier odd.
		long xSeed = (random.nextLong() / 2L * 2L) + 1L;
		long zSeed = (random.nextLong() / 2L * 2L) + 1L;
		random.setSeed(((long) chunkX * xSeed + (long) chunkZ * zSeed) ^ world.func_72905_C());
		
		// The populate event is fired with true before decoration and false after it.
		ForgeEventFactory.onChunkPopulate(true, this, world, random, chunkX, chunkZ, false);
		biome.func_180624_a(world, random, origin);
		
		WorldEntitySpawner.func_77191_a(world, biome, x + 8, z + 8, 16, 16, random);
		ForgeEventFactory.onChunkPopulate(false, this, world, random, chunkX, chunkZ, false);
	}

	public boolean func_185933_a(Chunk chunk, int chunkX, int chunkZ) {
		// Always reports that nothing was generated.
		return false;
	}

	@Override
	public boolean func_193414_a(final World worldIn, final String name, final BlockPos pos) {
		return false;
	}

	@Override
	public List<Biome.SpawnListEntry> func_177458_a(final EnumCreatureType type, final BlockPos pos) {
		// Spawn lists come straight from the biome at the given position.
		return world.func_180494_b(pos).func_76747_a(type);
	}

	@Override
	public void func_180514_a(Chunk chunkIn, int x, int z) {

	}

	@Override
	public BlockPos func_180513_a(World worldIn, String name, BlockPos pos, boolean findUnexplored) {
		// No structure position is ever found.
		return null;
	}

}

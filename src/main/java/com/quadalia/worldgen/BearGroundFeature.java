package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Re-skins the ground of a bear-dimension chunk: stone and deepslate become bear stone, grass
 * becomes bear grass, dirt becomes bear dirt, and a few bear tufts grow on the bear grass. Data
 * places it once per chunk in the bear-dimension biomes, so the origin is the chunk's minimum corner.
 */
public class BearGroundFeature extends Feature<NoneFeatureConfiguration> {

    /** Tufts tried per chunk; each lands only in open air on bear grass. */
    private static final int TUFT_TRIES = 3;

    public BearGroundFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        RandomSource random = ctx.random();
        BlockState bearStone = ModBlocks.BEAR_STONE.get().defaultBlockState();
        BlockState bearGrass = ModBlocks.BEAR_GRASS.get().defaultBlockState();
        BlockState bearDirt = ModBlocks.BEAR_DIRT.get().defaultBlockState();
        boolean changed = false;

        // The whole 16x16 chunk from its minimum corner, from the world floor up to the top block
        // of each column. Blocks above the surface (trees, buildings) are left as they are.
        int bottom = level.getMinBuildHeight();
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
                for (int y = bottom; y < top; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    BlockState skin = null;
                    if (state.is(Blocks.STONE) || state.is(Blocks.DEEPSLATE)) skin = bearStone;
                    else if (state.is(Blocks.GRASS_BLOCK)) skin = bearGrass;
                    else if (state.is(Blocks.DIRT)) skin = bearDirt;
                    if (skin != null) {
                        // Flag 2 sends the change to clients without neighbour updates.
                        level.setBlock(pos, skin, 2);
                        changed = true;
                    }
                }
            }
        }

        // Tufts go on bear grass with air above, as the old bear biomes decorated.
        for (int i = 0; i < TUFT_TRIES; i++) {
            int x = origin.getX() + random.nextInt(16);
            int z = origin.getZ() + random.nextInt(16);
            BlockPos ground = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z);
            if (level.getBlockState(ground).isAir()
                    && level.getBlockState(ground.below()).is(ModBlocks.BEAR_GRASS.get())) {
                level.setBlock(ground, ModBlocks.BEAR_TUFT.get().defaultBlockState(), 2);
                changed = true;
            }
        }
        return changed;
    }
}

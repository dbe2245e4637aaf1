/*
 * Plants a patch of bear trees, each a BEAR_WOOD trunk with a BEAR_LEAVES crown, from 10 to 16
 * attempts around the feature origin. place scatters candidate columns over a disc and clips them
 * to a square of SAFE_REACH. It keeps only dry plantable ground with air above, clear of roads
 * when the level has them, and at least 4 blocks from trees already grown. growTree builds each
 * tree only if its whole column is clear, and the feature reports success if at least one tree
 * grew.
 */
package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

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
 * Grows bear trees in small patches on grass or dirt, keeping them off
 * the roads and a few blocks apart from each other.
 */
public class BearGroveFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Largest offset from the origin, on either axis, that a tree may take.
     */
    private static final int SAFE_REACH = 6;

    public BearGroveFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        boolean roads = HighwayFeature.hasRoads(level.getLevel());
        RandomSource random = ctx.random();
        BlockPos origin = ctx.origin();
        // A radius of 6 to 8 blocks.
        int radius = SAFE_REACH + random.nextInt(3);
        int trees = 10 + random.nextInt(7);
        boolean any = false;
        List<BlockPos> placed = new ArrayList<>();

        for (int i = 0; i < trees; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Taking the square root of a uniform number spreads points evenly over the disc's
            // area instead of bunching them near the centre.
            double distance = Math.sqrt(random.nextDouble()) * radius;
            int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);
            // Points past SAFE_REACH on either axis are dropped, so trees stay in the 13 by 13
            // square around the origin.
            if (Math.abs(x - origin.getX()) > SAFE_REACH
                    || Math.abs(z - origin.getZ()) > SAFE_REACH) continue;

            int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            // The two heightmaps differ where the column is topped by water or other blocks that
            // don't block motion, so such columns are skipped.
            if (y != level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z)) continue;
            BlockPos soil = new BlockPos(x, y - 1, z);
            if (!level.getFluidState(soil).isEmpty()
                    || !level.getFluidState(soil.above()).isEmpty()) continue;

            BlockState ground = level.getBlockState(soil);
            boolean plantable = ground.is(ModBlocks.BEAR_GRASS.get())
                    || ground.is(ModBlocks.BEAR_DIRT.get())
                    || ground.is(Blocks.GRASS_BLOCK)
                    || ground.is(Blocks.DIRT);
            // Road clearance is checked, with a reach of 3, only in levels that have roads.
            if (roads && HighwayFeature.isNearRoad(x, z, 3)) continue;
            if (!plantable || !level.getBlockState(soil.above()).isAir()) continue;

            boolean tooClose = false;
            for (BlockPos other : placed) {
                int ddx = other.getX() - x, ddz = other.getZ() - z;
                // A squared distance under 16 means closer than 4 blocks. Example: a tree offset
                // (3, 2) from another gives 9 + 4 = 13 and is skipped, while (4, 0) gives 16 and
                // is kept.
                if (ddx * ddx + ddz * ddz < 16) { tooClose = true; break; }
            }
            if (tooClose) continue;

            // Only trees that actually grew are recorded, so a failed tree doesn't crowd out its
            // neighbours.
            if (growTree(level, random, soil.above())) {
                placed.add(soil.above());
                any = true;
            }
        }
        return any;
    }

    private boolean growTree(WorldGenLevel level, RandomSource random, BlockPos base) {
        // A trunk of 6 to 10 logs.
        int trunkHeight = 6 + random.nextInt(5);
        BlockState log = ModBlocks.BEAR_WOOD.get().defaultBlockState();
        BlockState leaves = ModBlocks.BEAR_LEAVES.get().defaultBlockState();

        // The column is checked up to two blocks above the trunk, the height of the top leaf
        // layer. Any non-air block aborts before anything is placed. Example: height 6 checks
        // offsets 0 to 7.
        for (int dy = 0; dy < trunkHeight + 2; dy++) {
            if (!level.getBlockState(base.above(dy)).isAir()) return false;
        }
        for (int dy = 0; dy < trunkHeight; dy++) {
            // Flag 2 sends the change to clients without neighbour block updates.
            level.setBlock(base.above(dy), log, 2);
        }

        int top = trunkHeight - 1;
        // Leaf layers run from one below the top log to two above it: 5 by 5 for the lower two
        // layers and 3 by 3 for the upper two.
        for (int dy = -1; dy <= 2; dy++) {
            int reach = dy <= 0 ? 2 : 1;
            for (int dx = -reach; dx <= reach; dx++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    // The centre column is skipped where the trunk fills it.
                    if (dx == 0 && dz == 0 && dy < 1) continue;
                    // Each layer's corner blocks are dropped at random, half the time each.
                    if (Math.abs(dx) == reach && Math.abs(dz) == reach
                            && random.nextBoolean()) continue;
                    BlockPos leaf = base.above(top + dy).offset(dx, 0, dz);
                    // Leaves only fill air, so they never replace logs or other blocks.
                    if (level.getBlockState(leaf).isAir()) {
                        level.setBlock(leaf, leaves, 2);
                    }
                }
            }
        }
        return true;
    }
}

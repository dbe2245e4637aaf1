/*
 * Places a structure template in one piece where the ground allows it. place looks the template
 * up, then rejects the site if any sample point is near a highway, has non-solid cover or fluid on
 * its surface, or holds an existing building block. It also rejects the site if the sampled
 * heights spread more than max_slope. Every check runs before any block is written, so a rejected
 * site stays untouched. An accepted site gets the template at the lowest sampled height minus
 * sink, with a BEAR_STONE foundation under its footprint.
 */
package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Drops a structure template as one piece, on flat ground only.
 */
public class TemplateBuildingFeature extends Feature<TemplateBuildingFeature.Config> {

    /**
     * template is required, while max_slope defaults to 4 and sink to 0 when the config leaves
     * them out.
     */
    public record Config(ResourceLocation template, int maxSlope, int sink) implements FeatureConfiguration {
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.fieldOf("template").forGetter(Config::template),
                Codec.INT.optionalFieldOf("max_slope", 4).forGetter(Config::maxSlope),
                Codec.INT.optionalFieldOf("sink", 0).forGetter(Config::sink)
        ).apply(i, Config::new));
    }

    public TemplateBuildingFeature() {
        super(Config.CODEC);
    }

    /** Blocks that mark an existing building or road. */
    private static boolean isBuildingBlock(BlockState state) {
        return state.is(ModBlocks.BEAR_PLANKS.get()) || state.is(ModBlocks.BEAR_GLASS.get())
                || state.is(ModBlocks.BEAR_CANDY.get()) || state.is(Blocks.BRICKS)
                || state.is(Blocks.STONE_BRICKS) || state.is(Blocks.GRAY_CONCRETE)
                || state.is(Blocks.WHITE_CONCRETE);
    }

    @Override
    public boolean place(FeaturePlaceContext<Config> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        // A template id the server does not know makes the feature return false without changing
        // the world.
        StructureTemplate template = level.getLevel().getServer().getStructureManager().get(ctx.config().template()).orElse(null);
        if (template == null) return false;
        Vec3i size = template.getSize();

        // No buildings near the highway.
        for (int x = 0; x <= size.getX(); x += 4) {
            for (int z = 0; z <= size.getZ(); z += 4) {
                // Samples every 4 blocks across the footprint; with an x size of 10 that is
                // offsets 0, 4 and 8. A single sample that HighwayFeature.isNearRoad accepts with
                // 8 cancels the whole placement.
                if (HighwayFeature.isNearRoad(origin.getX() + x, origin.getZ() + z, 8)) return false;
            }
        }

        // Flat, dry land only: the surface must match the ocean floor,
        // no fluid on top, and the slope must stay within the limit.
        int minH = Integer.MAX_VALUE;
        int maxH = Integer.MIN_VALUE;
        for (int x = 0; x <= size.getX(); x += 2) {
            for (int z = 0; z <= size.getZ(); z += 2) {
                int bx = origin.getX() + x;
                int bz = origin.getZ() + z;
                int h = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, bx, bz);
                // WORLD_SURFACE_WG counts any non-air block while OCEAN_FLOOR_WG counts only
                // motion-blocking ones, so the two differ when water or plants sit on the ground.
                if (h != level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, bx, bz)) return false;
                if (!level.getFluidState(new BlockPos(bx, h - 1, bz)).isEmpty()) return false;
                // Skip spots that already hold a building or road.
                for (int y = -1; y <= 3; y++) {
                    // h is the first free block above the top one, so this checks the top block
                    // and the four above it.
                    if (isBuildingBlock(level.getBlockState(new BlockPos(bx, h + y, bz)))) return false;
                }
                minH = Math.min(minH, h);
                maxH = Math.max(maxH, h);
            }
        }
        // For example, heights from 64 to 68 pass the default limit of 4, while 64 to 69 are
        // rejected.
        if (maxH - minH > ctx.config().maxSlope()) return false;

        // The base sits at the lowest sampled surface, so higher ground ends up inside the
        // template rather than under a gap; sink lowers it further.
        BlockPos pos = new BlockPos(origin.getX(), minH - ctx.config().sink(), origin.getZ());
        template.placeInWorld(level, pos, pos, new StructurePlaceSettings(), level.getRandom(), 2);

        // Foundation: fill the gap below down to solid ground.
        for (int x = 0; x < size.getX(); x++) {
            for (int z = 0; z < size.getZ(); z++) {
                BlockPos c = new BlockPos(pos.getX() + x, pos.getY() - 1, pos.getZ() + z);
                int guard = 0;
                // Fills downward from just below the template until it reaches a block that is not
                // air, not fluid and not replaceable, writing at most 12 blocks per column over a
                // deep drop.
                while (guard++ < 12 && (level.getBlockState(c).isAir()
                        || !level.getFluidState(c).isEmpty()
                        || level.getBlockState(c).canBeReplaced())) {
                    level.setBlock(c, ModBlocks.BEAR_STONE.get().defaultBlockState(), 2);
                    c = c.below();
                }
            }
        }
        return true;
    }
}

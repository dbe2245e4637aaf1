// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

/** A straight trunk with a blob of leaves, on solid ground, where there is room. */
public class TreeFeature extends Feature<TreeConfiguration> {
    public TreeFeature(Codec<TreeConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<TreeConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        BlockPos origin = ctx.origin();
        TreeConfiguration c = ctx.config();
        // Real TreeFeature shapes trees with the configured trunk placers, foliage placers and
        // decorators. This stub always grows a straight trunk with a blob of leaves, whatever
        // those entries say.
        BlockState log = state(c.trunk);
        BlockState leaves = state(c.foliage);
        if (log == null || leaves == null) return false;
        int height = c.baseHeight + random.nextInt(c.heightRandA + 1) + random.nextInt(c.heightRandB + 1);
        if (origin.getY() < level.getMinBuildHeight() + 1 || origin.getY() + height + 1 >= level.getMaxBuildHeight()) return false;
        // The real feature turns the block under the trunk into dirt, but this stub leaves the
        // soil as it is.
        BlockState soil = level.getBlockState(origin.below());
        if (soil.isAir() || !level.getFluidState(origin.below()).isEmpty() || soil.canBeReplaced()) return false;
        for (int dy = 0; dy <= height; dy++) {
            if (!free(level, origin.above(dy))) return false;
        }
        for (int dy = 0; dy < height; dy++) level.setBlock(origin.above(dy), log, 19);
        int top = origin.getY() + height - 1;
        for (int y = top - c.foliageHeight + 2; y <= top + 1; y++) {
            int r = y >= top ? Math.max(1, c.foliageRadius - 1) : c.foliageRadius;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.abs(dx) == r && Math.abs(dz) == r && (y > top || random.nextBoolean())) continue;
                    BlockPos p = new BlockPos(origin.getX() + dx, y, origin.getZ() + dz);
                    if (level.getBlockState(p).isAir()) level.setBlock(p, leaves, 19);
                }
            }
        }
        return true;
    }

    private static boolean free(WorldGenLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        return s.isAir() || s.canBeReplaced();
    }

    private static BlockState state(TreeConfiguration.StateSpec spec) {
        Optional<Block> block = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(spec.name()));
        if (block.isEmpty()) return null;
        BlockState s = block.get().defaultBlockState();
        for (Map.Entry<String, String> p : spec.properties().entrySet()) {
            Property<?> prop = block.get().getStateDefinition().getProperty(p.getKey());
            if (prop != null) s = with(s, prop, p.getValue());
        }
        return s;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String v) {
        Optional<T> val = p.getValue(v);
        return val.isPresent() ? s.setValue(p, val.get()) : s;
    }
}

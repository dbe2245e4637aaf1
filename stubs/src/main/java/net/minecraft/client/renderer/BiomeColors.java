// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ColorResolver;

/** The biome tint at a position: grass and foliage colours of the biome there. */
public class BiomeColors {
    public static final ColorResolver GRASS_COLOR_RESOLVER = (biome, x, z) -> biome.getGrassColor(x, z);
    public static final ColorResolver FOLIAGE_COLOR_RESOLVER = (biome, x, z) -> biome.getFoliageColor();

    private static int getAverageColor(BlockAndTintGetter level, BlockPos pos, ColorResolver resolver) {
        return level.getBlockTint(pos, resolver);
    }

    public static int getAverageGrassColor(BlockAndTintGetter level, BlockPos pos) {
        return getAverageColor(level, pos, GRASS_COLOR_RESOLVER);
    }

    public static int getAverageFoliageColor(BlockAndTintGetter level, BlockPos pos) {
        return getAverageColor(level, pos, FOLIAGE_COLOR_RESOLVER);
    }
}

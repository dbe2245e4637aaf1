// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Light and tint queries used by block colours and rendering. */
public interface BlockAndTintGetter extends BlockGetter {
    int getBlockTint(BlockPos pos, ColorResolver resolver);
    int getBrightness(LightLayer layer, BlockPos pos);
    int getRawBrightness(BlockPos pos, int skyDarken);
    default boolean canSeeSky(BlockPos pos) { return getBrightness(LightLayer.SKY, pos) >= getMaxLightLevel(); }
}

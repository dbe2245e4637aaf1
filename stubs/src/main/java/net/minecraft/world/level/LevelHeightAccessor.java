// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    int getHeight();
    int getMinBuildHeight();
    default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
    default int getMinSection() { return getMinBuildHeight() >> 4; }
    default int getMaxSection() { return ((getMaxBuildHeight() - 1) >> 4) + 1; }
    default boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }
    default boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

/** Read access to a level: blocks, light, heights, biomes. */
public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create);
    int getHeight(Heightmap.Types type, int x, int z);
    int getSkyDarken();
    boolean isClientSide();
    int getSeaLevel();
    DimensionType dimensionType();
    RegistryAccess registryAccess();
    Holder<Biome> getBiome(BlockPos pos);

    default ChunkAccess getChunk(int x, int z) { return getChunk(x, z, ChunkStatus.FULL, true); }
    default ChunkAccess getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    /**
     * Goes straight to getRawBrightness in this stub, while the game returns 15 for positions
     * outside its horizontal coordinate limit.
     */
    default int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

/** A server level's chunks: made on demand by the level's generator, kept here. */
public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final ChunkGenerator.LevelState chunkState = new ChunkGenerator.LevelState();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, long seed) {
        this.level = level;
        this.generator = generator;
        this.randomState = RandomState.create(seed);
    }

    public ChunkGenerator getGenerator() { return generator; }

    public RandomState randomState() { return randomState; }

    public ServerLevel getLevel() { return level; }

    /** Stand-in: the chunks made so far and the structure starts found, used by the generator's chunk pipeline. */
    public ChunkGenerator.LevelState standInChunkState() { return chunkState; }

    /** The chunk at chunk coordinates x, z, generated when first asked. */
    public LevelChunk getChunk(int x, int z, boolean load) { return ChunkGenerator.standInGetChunk(level, x, z); }
}

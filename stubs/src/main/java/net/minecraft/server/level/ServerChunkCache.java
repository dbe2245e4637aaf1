// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

/** A server level's chunks: made on demand by the level's generator (the chunk map itself is kept by the generator). */
public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, long seed) {
        this.level = level;
        this.generator = generator;
        this.randomState = RandomState.create(seed);
    }

    public ChunkGenerator getGenerator() { return generator; }

    public RandomState randomState() { return randomState; }

    public ServerLevel getLevel() { return level; }

    /** The chunk at chunk coordinates x, z, generated when first asked. */
    public LevelChunk getChunk(int x, int z, boolean load) { return ChunkGenerator.standInGetChunk(level, x, z); }

    public LevelChunk getChunkNow(int x, int z) { return getChunk(x, z, true); }

    public boolean hasChunk(int x, int z) { return true; }
}

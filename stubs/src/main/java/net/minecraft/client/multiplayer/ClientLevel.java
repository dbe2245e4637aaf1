// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;

/** The client's copy of a level (isClientSide true); its chunks are filled as the server sends them. */
public class ClientLevel extends Level {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final RecipeManager recipeManager;
    private final RegistryAccess registryAccess;

    public ClientLevel(ResourceKey<Level> dimension, Holder<DimensionType> dimensionType, RegistryAccess registryAccess,
            RecipeManager recipeManager) {
        super(dimension, dimensionType, true);
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** The entities to draw this frame. */
    public Iterable<Entity> entitiesForRendering() {
        return entityList();
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** The client has no server of its own. */
    @Override
    public net.minecraft.server.MinecraftServer getServer() {
        return null;
    }

    /** Stand-in: the server level whose chunks (blocks and biomes) this client has been sent, or null. */
    private Level sentFrom;

    /** Stand-in: the client receives the chunks of {@code server} (in one process, the same chunk objects). */
    public void standInReceiveChunksFrom(Level server) {
        this.sentFrom = server;
    }

    @Override
    public LevelChunk getChunk(int x, int z) {
        if (sentFrom != null) return sentFrom.getChunk(x, z);
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    @Override
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(net.minecraft.core.BlockPos pos) {
        if (sentFrom != null) return sentFrom.getBiome(pos);
        return super.getBiome(pos);
    }
}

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

    @Override
    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }
}

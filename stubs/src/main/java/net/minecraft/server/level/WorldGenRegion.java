// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * The level features and structure pieces see while one chunk is decorated: reads go to the server
 * level (neighbouring chunks have their terrain), writes are allowed only within one chunk of the
 * chunk being decorated (others are dropped and logged, as the game does). It is not the ServerLevel.
 */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;
    private final int writeRadius;
    private final RandomSource random;

    public WorldGenRegion(ServerLevel level, ChunkPos center, int writeRadius, RandomSource random) {
        this.level = level;
        this.center = center;
        this.writeRadius = writeRadius;
        this.random = random;
    }

    public ChunkPos getCenter() { return center; }

    /**
     * The game applies the build-height check only while the chunk is being upgraded, and
     * otherwise accepts any height within the radius; this stub refuses every position outside the
     * build height.
     */
    @Override
    public boolean ensureCanWrite(BlockPos pos) {
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        if (Math.abs(cx - center.x) > writeRadius || Math.abs(cz - center.z) > writeRadius) {
            System.err.println("[worldgen] detected setBlock in a far chunk [" + cx + ", " + cz + "], pos: " + pos
                    + ", while generating " + center);
            return false;
        }
        return !isOutsideBuildHeight(pos);
    }

    @Override public long getSeed() { return level.getSeed(); }
    @Override public ServerLevel getLevel() { return level; }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!ensureCanWrite(pos)) return false;
        return level.setBlock(pos, state, flags, recursionLeft);
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return ensureCanWrite(pos) && level.removeBlock(pos, movedByPiston);
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        return ensureCanWrite(pos) && level.destroyBlock(pos, drop, breaker, recursionLeft);
    }

    /**
     * The game stores the entity in the chunk being generated and returns true; this stub passes
     * it straight to the server level and returns that level's answer.
     */
    @Override
    public boolean addFreshEntity(Entity entity) { return level.addFreshEntity(entity); }

    @Override public RandomSource getRandom() { return random; }
    @Override public MinecraftServer getServer() { return level.getServer(); }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return level.getCurrentDifficultyAt(pos); }
    @Override public long dayTime() { return level.dayTime(); }
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) { level.scheduleTick(pos, block, delay); }
    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { level.scheduleTick(pos, fluid, delay); }

    @Override
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Override public void levelEvent(Player player, int type, BlockPos pos, int data) { }

    /**
     * The game serves only chunks inside the generation region and gives null or throws for any
     * other chunk, depending on create; this stub asks the server level for any chunk.
     */
    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create) {
        return level.getChunk(x, z, status, create);
    }

    @Override public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, x, z); }
    @Override public int getSkyDarken() { return level.getSkyDarken(); }
    @Override public boolean isClientSide() { return false; }
    @Override public int getSeaLevel() { return level.getSeaLevel(); }
    @Override public DimensionType dimensionType() { return level.dimensionType(); }
    @Override public RegistryAccess registryAccess() { return level.registryAccess(); }
    @Override public Holder<Biome> getBiome(BlockPos pos) { return level.getBiome(pos); }
    @Override public int getBlockTint(BlockPos pos, ColorResolver resolver) { return level.getBlockTint(pos, resolver); }
    @Override public int getBrightness(LightLayer layer, BlockPos pos) { return level.getBrightness(layer, pos); }
    @Override public int getRawBrightness(BlockPos pos, int skyDarken) { return level.getRawBrightness(pos, skyDarken); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return level.getFluidState(pos); }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return level.getEntities(except, box, filter);
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        return level.getEntities(test, box, filter);
    }

    @Override public List<? extends Player> players() { return List.of(); }
    @Override public int getHeight() { return level.getHeight(); }
    @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
}

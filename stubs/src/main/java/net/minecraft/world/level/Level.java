// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A world: blocks live in its chunks (getChunk), block entities and entities in maps here.
 * Sounds, particles and level events are recorded, not played.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    private static final float[] MOON_BRIGHTNESS = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};
    private static final int LOG_LIMIT = 512;

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Holder<DimensionType> dimensionType;
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    /** Positions of blocks that give off light, kept by setBlock (for block light). */
    private final Set<BlockPos> lightSources = new HashSet<>();
    private final GameRules ownRules = new GameRules();
    protected long gameTime;
    protected long dayTime = 1000L;
    protected float rainLevel;
    protected float thunderLevel;
    protected Difficulty difficulty = Difficulty.NORMAL;
    private DamageSources damageSources;

    /** Recorded output, newest last: "sound ...", "particle ...", "event ..." lines. */
    public final Deque<String> soundLog = new ArrayDeque<>();
    public final Deque<String> particleLog = new ArrayDeque<>();
    public final Deque<String> eventLog = new ArrayDeque<>();

    protected Level(ResourceKey<Level> dimension, Holder<DimensionType> dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
    }

    // ---- identity and settings ----
    public ResourceKey<Level> dimension() { return dimension; }
    @Override public DimensionType dimensionType() { return dimensionType.value(); }
    public Holder<DimensionType> dimensionTypeRegistration() { return dimensionType; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public int getMinBuildHeight() { return dimensionType().minY(); }
    @Override public int getHeight() { return dimensionType().height(); }
    @Override public RandomSource getRandom() { return random; }
    /**
     * Each Level here holds its own rules with the defaults, while in the game all dimensions of a
     * world share one set through the level data.
     */
    public GameRules getGameRules() { return ownRules; }
    @Override public Difficulty getDifficulty() { return difficulty; }
    public abstract RecipeManager getRecipeManager();
    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }
    @Override public int getSeaLevel() { return 63; }

    // ---- time and weather ----
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    @Override public long dayTime() { return dayTime; }
    public boolean isRaining() { return rainLevel > 0.2F; }
    /**
     * Needs thunderLevel above 0.9 and rain above 0.2 separately, while the game compares the
     * product from getThunderLevel with 0.9, so thunder 1.0 with rain 0.5 counts as thundering
     * here but not in the game.
     */
    public boolean isThundering() { return dimensionType().hasSkyLight() && !dimensionType().hasCeiling() && thunderLevel > 0.9F && isRaining(); }
    public float getRainLevel(float partial) { return rainLevel; }
    public float getThunderLevel(float partial) { return thunderLevel * rainLevel; }
    /**
     * Skips the game's checks of the precipitation height and of the biome's precipitation, so
     * snowy or dry biomes still count as raining here.
     */
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }
    /** Fraction of the day cycle, 0 at noon's quarter-offset as the game counts it. */
    public float getTimeOfDay(float partial) { return dimensionType().timeOfDay(dayTime); }
    public int getMoonPhase() { return dimensionType().moonPhase(dayTime); }
    public float getMoonBrightness() { return MOON_BRIGHTNESS[getMoonPhase()]; }
    @Override public int getSkyDarken() {
        float f = 1.0F - (Mth.cos(getTimeOfDay(1.0F) * ((float) Math.PI * 2F)) * 2.0F + 0.5F);
        f = Mth.clamp(f, 0.0F, 1.0F);
        float rain = 1.0F - getRainLevel(1.0F) * 5.0F / 16.0F;
        float thunder = 1.0F - getThunderLevel(1.0F) * 5.0F / 16.0F;
        return (int) ((1.0F - (1.0F - f) * rain * thunder) * 11.0F);
    }
    public boolean isDay() { return !dimensionType().hasFixedTime() && getSkyDarken() < 4; }
    public boolean isNight() { return !dimensionType().hasFixedTime() && !isDay(); }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, getMoonBrightness());
    }

    // ---- chunks and blocks ----
    public abstract LevelChunk getChunk(int x, int z);
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    /**
     * Status and create are ignored and the chunk always comes from getChunk(x, z), whereas in the
     * game an unloaded chunk can give null when create is false.
     */
    @Override public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create) { return getChunk(x, z); }

    @Override public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15) + 1;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, Block.UPDATE_LIMIT); }

    /** Stores the state, runs the remove/place hooks, keeps the block entity, then notifies neighbours. */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        boolean moving = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.setBlockState(pos, state, moving);
        if (old == null) return false;
        if (!isClientSide) {
            old.onRemove(this, pos, state, moving);
        } else if (old.hasBlockEntity() && !old.is(state.getBlock())) {
            removeBlockEntity(pos);
        }
        if (state.getLightEmission() > 0) lightSources.add(pos); else lightSources.remove(pos);
        // When a hook has already put another block here, this returns true, while the game's
        // chunk reports null at this point and setBlock gives false.
        if (!getBlockState(pos).is(state.getBlock())) return true;
        if (!isClientSide) state.onPlace(this, pos, old, moving);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null || be.isRemoved() || !be.getType().isValid(state)) {
                BlockEntity made = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (made != null) setBlockEntity(made);
            } else {
                be.setBlockState(state);
            }
        }
        BlockState now = getBlockState(pos);
        if (now == state) {
            if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) blockUpdated(pos, old.getBlock());
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
                int f = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
                // Only the new state's direct neighbours are updated; the game also runs
                // updateIndirectNeighbourShapes for the old and the new state.
                state.updateNeighbourShapes(this, pos, f, recursionLeft - 1);
            }
        }
        return true;
    }

    @Override public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        FluidState fluid = getFluidState(pos);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = getFluidState(pos);
        if (!(state.getBlock() instanceof BaseFireBlock)) levelEvent(2001, pos, Block.getId(state));
        if (drop) {
            BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, breaker, ItemStack.EMPTY);
        }
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Calls run at once in Direction.values() order (down, up, north, south, west, east) and
        // nest recursively; the game uses west, east, down, up, north, south, and its server
        // queues chained updates.
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), block, pos);
    }
    public void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, from, fromPos, false);
    }
    @Override public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}
    public void blockEntityChanged(BlockPos pos) {}

    // ---- block entities ----
    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        BlockEntity be = blockEntities.get(pos);
        // A removed entity still in the map gives null here, while the game's chunk drops it and
        // makes a new one if the block still has one.
        if (be != null && be.isRemoved()) return null;
        if (be == null) {
            // Chunks written during generation have no entity yet: make it the first time it is asked for.
            BlockState state = getBlockState(pos);
            if (state.hasBlockEntity()) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos.immutable(), state);
                if (be != null) setBlockEntity(be);
            }
        }
        return be;
    }
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos().immutable();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }
    /** Every block entity in this level (a copy). */
    public List<BlockEntity> blockEntityList() { return new ArrayList<>(blockEntities.values()); }

    // ---- light and sky ----
    @Override public boolean canSeeSky(BlockPos pos) {
        return dimensionType().hasSkyLight() && pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }
    @Override public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            if (canSeeSky(pos)) return 15;
            // sky light creeps sideways under a roof, one level less per block (plain: up to 4 blocks)
            for (int d = 1; d <= 4; d++) {
                for (int dx = -d; dx <= d; dx++) {
                    int dz = d - Math.abs(dx);
                    // Example: a roofed pos with an open column two steps east gives 15 - 2 = 13;
                    // walls and opacity play no part and the spread stops after 4 blocks, unlike
                    // the game's light engine.
                    if (canSeeSky(pos.offset(dx, 0, dz)) || canSeeSky(pos.offset(dx, 0, -dz))) return dimensionType().hasSkyLight() ? 15 - d : 0;
                }
            }
            return 0;
        }
        int best = getBlockState(pos).getLightEmission();
        for (BlockPos src : lightSources) {
            int d = Math.abs(src.getX() - pos.getX()) + Math.abs(src.getY() - pos.getY()) + Math.abs(src.getZ() - pos.getZ());
            // Block light is each source's emission minus its Manhattan distance, passing through
            // walls, so a source of 14 three blocks away gives 11, where in the game opaque blocks
            // stop it.
            if (d < 15) best = Math.max(best, getBlockState(src).getLightEmission() - d);
        }
        return Math.max(0, best);
    }
    @Override public int getRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - skyDarken, getBrightness(LightLayer.BLOCK, pos));
    }
    @Override public int getBlockTint(BlockPos pos, ColorResolver resolver) { return resolver.getColor(getBiome(pos).value(), pos.getX(), pos.getZ()); }

    // ---- entities ----
    public Entity getEntity(int id) { return entities.get(id); }
    /** Every entity in this level (a copy, removed ones left out). */
    public List<Entity> entityList() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.isRemoved()) out.add(e);
        return out;
    }
    @Override public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getId())) return false;
        entities.put(entity.getId(), entity);
        return true;
    }
    @Override public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && (filter == null || filter.test(e))) out.add(e);
        }
        return out;
    }
    @Override public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e.isRemoved() || !e.getBoundingBox().intersects(box)) continue;
            T t = test.tryCast(e);
            if (t != null && (filter == null || filter.test(t))) out.add(t);
        }
        return out;
    }
    @Override public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }
    @Override public boolean isUnobstructed(Entity entity, VoxelShape shape) {
        if (shape.isEmpty()) return true;
        for (Entity e : getEntities(entity, shape.bounds())) {
            if (!e.isRemoved() && e.blocksBuilding && (entity == null || !entity.isPassengerOfSameVehicle(e))) {
                for (AABB b : shape.toAabbs()) if (b.intersects(e.getBoundingBox())) return false;
            }
        }
        return true;
    }
    /** Sent to the clients in the game; recorded here. */
    public void broadcastEntityEvent(Entity entity, byte event) {
        log(eventLog, "entity_event " + event + " " + entity.getType() + "#" + entity.getId());
        if (!isClientSide && standInEntityEventSink != null) standInEntityEventSink.accept(entity, event);
    }
    /** Stand-in: where the server's entity events go to the client (the host forwards them to the client copies). */
    public static java.util.function.BiConsumer<Entity, Byte> standInEntityEventSink;

    // ---- sounds, particles, events (recorded) ----
    @Override public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source) { playSound(player, pos, sound, source, 1.0F, 1.0F); }
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The player argument is ignored, while in the game the server sends the sound to every
        // player except that one.
        recordSound(sound, source, x, y, z, volume, pitch);
    }
    public void playSound(Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        recordSound(sound.value(), source, x, y, z, volume, pitch);
    }
    public void playSound(Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        recordSound(sound, source, entity.getX(), entity.getY(), entity.getZ(), volume, pitch);
    }
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (isClientSide) recordSound(sound, source, x, y, z, volume, pitch);
    }
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, distanceDelay);
    }
    public void playLocalSound(Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playLocalSound(entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch, false);
    }
    protected void recordSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        log(soundLog, String.format("sound %s %s at %.2f %.2f %.2f volume %.2f pitch %.2f", sound.getLocation(), source, x, y, z, volume, pitch));
    }
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        if (isClientSide) log(particleLog, String.format("particle %s at %.2f %.2f %.2f", BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()), x, y, z));
    }
    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) { addParticle(particle, x, y, z, dx, dy, dz); }
    @Override public void levelEvent(Player player, int type, BlockPos pos, int data) {
        log(eventLog, "level_event " + type + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " data " + data);
    }

    protected static void log(Deque<String> log, String line) {
        log.addLast(line);
        while (log.size() > LOG_LIMIT) log.removeFirst();
    }

    // ---- ticks (the server level runs them) ----
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {}
    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {}
    /**
     * Throws, unlike the game, which returns the biome stored in the chunk at pos, so getBlockTint
     * also fails here unless a subclass overrides this.
     */
    @Override public Holder<Biome> getBiome(BlockPos pos) { throw new UnsupportedOperationException("no biomes in this level"); }

    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
}

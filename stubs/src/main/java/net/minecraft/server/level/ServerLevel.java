// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * The server side of one dimension: chunks come from its chunk source (generated on first use);
 * tick() runs time, scheduled block ticks, random ticks near players, entities and block-entity tickers.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    /** How many chunks around each player get random ticks. */
    private static final int SIMULATION_RADIUS = 4;

    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long tickOrder;
    private int rainTime;
    private int thunderTime;
    private int clearTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem stem, long seed) {
        super(dimension, stem.type(), false);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, stem.generator(), seed);
        this.structureManager = new StructureManager(this);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureManager structureManager() { return structureManager; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public GameRules getGameRules() { return server.getGameRules(); }
    @Override public int getSeaLevel() { return chunkSource.getGenerator().getSeaLevel(); }
    @Override public LevelChunk getChunk(int x, int z) { return chunkSource.getChunk(x, z, true); }
    @Override public Holder<Biome> getBiome(BlockPos pos) {
        return chunkSource.getGenerator().getBiomeSource().getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2, chunkSource.randomState().sampler());
    }

    // ---- players and entities ----
    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }
    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e.isRemoved()) continue;
            T t = test.tryCast(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }
    public Entity getEntity(UUID uuid) {
        for (Entity e : entities.values()) if (!e.isRemoved() && uuid.equals(e.getUUID())) return e;
        return null;
    }
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void addDuringTeleport(Entity entity) { addFreshEntity(entity); }
    /** Takes the player out of this level at once (for a change of dimension or a logout). */
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        entities.remove(player.getId());
    }

    // ---- particles (recorded; the count of players in range is returned as the game does) ----
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        log(particleLog, String.format("particle %s x%d at %.2f %.2f %.2f", BuiltInRegistries.PARTICLE_TYPE.getKey(type.getType()), count, x, y, z));
        int sent = 0;
        for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32) sent++;
        return sent;
    }
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        log(particleLog, String.format("particle %s x%d at %.2f %.2f %.2f to %s", BuiltInRegistries.PARTICLE_TYPE.getKey(type.getType()), count, x, y, z, player.getName().getString()));
        return player.distanceToSqr(x, y, z) < (longDistance ? 512 * 512 : 32 * 32);
    }

    // ---- time, weather, spawn ----
    public void setDayTime(long time) { this.dayTime = time; }
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearTime = clearTime;
        this.rainTime = raining ? weatherTime : 0;
        this.thunderTime = thundering ? weatherTime : 0;
        this.rainLevel = raining ? 1.0F : 0.0F;
        this.thunderLevel = thundering ? 1.0F : 0.0F;
    }
    /** The spawn point never moves here: the origin, facing south. */
    public BlockPos getSharedSpawnPos() { return BlockPos.ZERO; }
    public float getSharedSpawnAngle() { return 0.0F; }

    // ---- scheduled ticks ----
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {
        BlockPos p = pos.immutable();
        for (ScheduledTick t : scheduledTicks) if (t.pos.equals(p) && t.block == block) return;
        scheduledTicks.add(new ScheduledTick(p, block, gameTime + delay, tickOrder++));
    }
    /**
     * Fluid ticks are dropped in this stub, so a scheduled fluid update never runs, unlike the
     * game, which queues and runs them like block ticks.
     */
    @Override public void scheduleTick(BlockPos pos, net.minecraft.world.level.material.Fluid fluid, int delay) {}

    private record ScheduledTick(BlockPos pos, Block block, long due, long order) {}

    // ---- the tick ----
    public void tick(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, hasTimeLeft));
        tickWeather();
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        runScheduledTicks();
        runRandomTicks();
        tickEntities();
        tickBlockEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, hasTimeLeft));
    }

    private void tickWeather() {
        // Weather here only counts down: rain and thunder stop when their time runs out but never
        // start by themselves, unlike the game, which rolls new spells and fades the rain and
        // thunder levels over several ticks.
        if (!getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) return;
        if (clearTime > 0) clearTime--;
        if (rainTime > 0 && --rainTime == 0) rainLevel = 0.0F;
        if (thunderTime > 0 && --thunderTime == 0) thunderLevel = 0.0F;
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.due <= gameTime) { due.add(t); it.remove(); }
        }
        due.sort(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::order));
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            if (state.is(t.block)) state.tick(this, t.pos, random);
        }
    }

    private void runRandomTicks() {
        int speed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        if (speed <= 0) return;
        // The area is a fixed square of 9 by 9 chunks around each player, unlike the game, where
        // the simulation distance is a server setting; lightning, snow and ice forming in these
        // chunks are also left out here.
        Set<ChunkPos> chunks = new HashSet<>();
        for (ServerPlayer p : players()) {
            ChunkPos c = new ChunkPos(p.blockPosition());
            for (int dx = -SIMULATION_RADIUS; dx <= SIMULATION_RADIUS; dx++)
                for (int dz = -SIMULATION_RADIUS; dz <= SIMULATION_RADIUS; dz++) chunks.add(new ChunkPos(c.x + dx, c.z + dz));
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (ChunkPos c : chunks) {
            LevelChunk chunk = getChunk(c.x, c.z);
            for (int section = getMinSection(); section < getMaxSection(); section++) {
                for (int i = 0; i < speed; i++) {
                    pos.set(c.getMinBlockX() + random.nextInt(16), (section << 4) + random.nextInt(16), c.getMinBlockZ() + random.nextInt(16));
                    BlockState state = chunk.getBlockState(pos);
                    if (state.isRandomlyTicking()) state.randomTick(this, pos.immutable(), random);
                }
            }
        }
    }

    private void tickEntities() {
        // Every entity ticks wherever it stands, unlike the game, which only ticks entities in
        // chunks close enough to a player.
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.isRemoved()) continue;
            if (e.isPassenger()) {
                Entity vehicle = e.getVehicle();
                if (!vehicle.isRemoved() && vehicle.hasPassenger(e)) continue;
                e.stopRiding();
            }
            e.checkDespawn();
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            e.tick();
            for (Entity p : new ArrayList<>(e.getPassengers())) tickPassenger(e, p);
        }
        trackEntities();
        entities.values().removeIf(Entity::isRemoved);
    }

    /** Which players see which entity (the game's entity trackers): within the type's tracking range in chunks. */
    private final java.util.Map<Entity, Set<ServerPlayer>> seenBy = new java.util.HashMap<>();
    private void trackEntities() {
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e instanceof ServerPlayer) continue;
            Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new HashSet<>());
            double range = e.getType().clientTrackingRange() * 16.0;
            for (ServerPlayer p : new ArrayList<>(seen)) if (p.isRemoved() || p.level() != this) { seen.remove(p); e.stopSeenByPlayer(p); }
            for (ServerPlayer p : players()) {
                boolean in = !e.isRemoved() && Math.abs(p.getX() - e.getX()) <= range && Math.abs(p.getZ() - e.getZ()) <= range;
                if (in && seen.add(p)) e.startSeenByPlayer(p);
                else if (!in && seen.remove(p)) e.stopSeenByPlayer(p);
            }
        }
        seenBy.entrySet().removeIf(en -> {
            Entity e = en.getKey();
            if (!e.isRemoved() && e.level() == this && entities.get(e.getId()) == e) return false;
            en.getValue().forEach(e::stopSeenByPlayer);
            return true;
        });
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) {
            passenger.stopRiding();
            return;
        }
        passenger.setOldPosAndRot();
        passenger.tickCount++;
        passenger.rideTick();
        for (Entity p : new ArrayList<>(passenger.getPassengers())) tickPassenger(passenger, p);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (BlockEntity be : blockEntityList()) {
            if (be.isRemoved()) continue;
            BlockPos pos = be.getBlockPos();
            BlockState state = getBlockState(pos);
            if (!be.getType().isValid(state)) continue;
            BlockEntityTicker ticker = state.getTicker(this, (BlockEntityType) be.getType());
            if (ticker != null) ticker.tick(this, pos, state, be);
        }
    }
}

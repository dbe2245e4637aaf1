// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Makes chunks. A generator describes its terrain as a pure function of the column (ground height,
 * default block and fluid, a surface rule), so heights of columns never generated are known. The
 * stand-in's chunk pipeline ({@link #standInGetChunk}) runs, per chunk: structure starts (from the
 * level's structure sets), terrain, surface rules; then, when the chunk is asked for in full, the
 * structure pieces and the biomes' placed features, step by step, with the neighbours' terrain present.
 */
public abstract class ChunkGenerator {
    /** How many chunks a structure's pieces may reach from its start chunk. */
    private static final int STRUCTURE_REACH = 8;

    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource getBiomeSource() { return biomeSource; }

    public abstract int getSeaLevel();

    public abstract int getMinY();

    public abstract int getGenDepth();

    public int getSpawnHeight(LevelHeightAccessor level) { return 64; }

    // ---- terrain as a function of the column (stand-in hooks) ----

    /** First y above the solid ground of a column (water not counted). */
    public abstract int standInGroundHeight(int x, int z, RandomState random);

    /** The block that solid ground is made of before surface rules. */
    public abstract BlockState standInDefaultBlock();

    /** The fluid filling columns up to sea level (air for none). */
    public abstract BlockState standInDefaultFluid();

    /** The block at y of a column whose ground height is given (default block below, fluid to sea level). */
    public BlockState standInTerrainAt(int x, int y, int z, int groundHeight, RandomState random) {
        if (y < groundHeight) return standInDefaultBlock();
        if (y < getSeaLevel()) return standInDefaultFluid();
        return null;
    }

    /** The surface rule run over every default block of a column (null: none). */
    public SurfaceRules.RuleSource standInSurfaceRule() { return null; }

    /** Surface depth of a column (3..5). */
    protected int standInSurfaceDepth(int x, int z, RandomState random) {
        return 3 + (int) Math.floorMod(net.minecraft.world.level.levelgen.StandInNoise.hash(random.seed(), x, z), 3L);
    }

    /**
     * The height a heightmap would have in a column of fresh terrain: the first y above the top
     * block it counts (fluid counts for all but the ocean-floor maps).
     */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int ground = standInGroundHeight(x, z, random);
        boolean fluid = !standInDefaultFluid().isAir() && ground < getSeaLevel();
        boolean floorOnly = type == Heightmap.Types.OCEAN_FLOOR_WG || type == Heightmap.Types.OCEAN_FLOOR;
        return fluid && !floorOnly ? getSeaLevel() : ground;
    }

    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random);
    }

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random) - 1;
    }

    /** Fills a chunk's terrain and runs the surface rule over it. */
    public void standInFillTerrain(ChunkAccess chunk, RandomState random) {
        int minY = chunk.getMinBuildHeight();
        int maxY = chunk.getMaxBuildHeight();
        SurfaceRules.RuleSource rule = standInSurfaceRule();
        SurfaceRules.Context ctx = new SurfaceRules.Context();
        ctx.minY = minY;
        ctx.height = maxY - minY;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = baseX + dx, z = baseZ + dz;
                int ground = Math.min(standInGroundHeight(x, z, random), maxY);
                int top = Math.min(Math.max(ground, getSeaLevel()), maxY);
                for (int y = minY; y < top; y++) {
                    BlockState s = standInTerrainAt(x, y, z, ground, random);
                    if (s != null && !s.isAir()) chunk.setBlockState(pos.set(x, y, z), s, false);
                }
                if (rule == null) continue;
                Holder<Biome> columnBiome = biomeSource.getNoiseBiome(x >> 2, ground >> 2, z >> 2, random.sampler());
                ctx.biome = columnBiome == null ? null : columnBiome.unwrapKey().orElse(null);
                ctx.blockX = x;
                ctx.blockZ = z;
                ctx.surfaceDepth = standInSurfaceDepth(x, z, random);
                ctx.waterHeight = ground < getSeaLevel() && !standInDefaultFluid().isAir() ? getSeaLevel() : Integer.MIN_VALUE;
                BlockState stone = standInDefaultBlock();
                int depth = 0;
                for (int y = ground - 1; y >= minY; y--) {
                    pos.set(x, y, z);
                    if (chunk.getBlockState(pos) != stone) { depth = 0; continue; }
                    depth++;
                    ctx.blockY = y;
                    ctx.stoneDepthAbove = depth;
                    BlockState s = rule.tryApply(ctx);
                    if (s != null && s != stone) chunk.setBlockState(pos, s, false);
                }
            }
        }
    }

    /** A block by id, or the fallback when that block is not registered. */
    protected static BlockState standInBlock(String id, BlockState fallback) {
        Optional<Block> b = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(id));
        return b.map(Block::defaultBlockState).orElse(fallback);
    }

    // ---- the chunk pipeline ----

    /** Stand-in: per level (kept by its ServerChunkCache), its chunks and the structure starts computed so far. */
    public static final class LevelState {
        final Map<Long, LevelChunk> chunks = new HashMap<>();
        final Map<String, StructureStart> starts = new HashMap<>();
        int decorating;
    }

    private static LevelState state(ServerLevel level) {
        return level.getChunkSource().standInChunkState();
    }

    /**
     * Stand-in hook for ServerChunkCache.getChunk: the chunk, generated in full the first time it is
     * asked for. While a chunk is being decorated, chunks it touches come back with terrain only
     * (as a world generation region would see them); they are completed when asked for later.
     */
    public static LevelChunk standInGetChunk(ServerLevel level, int chunkX, int chunkZ) {
        synchronized (level) {
            LevelState st = state(level);
            ChunkGenerator gen = level.getChunkSource().getGenerator();
            LevelChunk chunk = gen.rawChunk(level, st, chunkX, chunkZ);
            if (st.decorating == 0 && !chunk.getPersistedStatus().isOrAfter(ChunkStatus.FEATURES)) {
                st.decorating++;
                try {
                    for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) gen.rawChunk(level, st, chunkX + dx, chunkZ + dz);
                    chunk.setPersistedStatus(ChunkStatus.FEATURES);
                    gen.standInDecorate(level, st, chunk);
                    chunk.setPersistedStatus(ChunkStatus.FULL);
                } finally {
                    st.decorating--;
                }
            }
            return chunk;
        }
    }

    /** True if the level already has this chunk (in any state). */
    public static boolean standInHasChunk(ServerLevel level, int chunkX, int chunkZ) {
        return state(level).chunks.containsKey(ChunkPos.asLong(chunkX, chunkZ));
    }

    private LevelChunk rawChunk(ServerLevel level, LevelState st, int chunkX, int chunkZ) {
        long key = ChunkPos.asLong(chunkX, chunkZ);
        LevelChunk chunk = st.chunks.get(key);
        if (chunk != null) return chunk;
        chunk = new LevelChunk(level, new ChunkPos(chunkX, chunkZ));
        st.chunks.put(key, chunk);
        RandomState random = level.getChunkSource().randomState();
        // Structure starts that begin in this chunk.
        for (Map.Entry<ResourceKey<StructureSet>, StructureSet> e : structureSets(level.registryAccess())) {
            StructureStart start = startAt(level, st, e.getKey(), e.getValue(), chunkX, chunkZ);
            if (start.isValid()) chunk.setStartForStructure(start.getStructure(), start);
        }
        chunk.setPersistedStatus(ChunkStatus.STRUCTURE_STARTS);
        standInFillTerrain(chunk, random);
        chunk.setPersistedStatus(ChunkStatus.SURFACE);
        chunk.setUnsaved(false);
        return chunk;
    }

    private static List<Map.Entry<ResourceKey<StructureSet>, StructureSet>> structureSets(RegistryAccess access) {
        Optional<Registry<StructureSet>> reg = access.registry(StructureSet.REGISTRY_KEY);
        if (reg.isEmpty()) return List.of();
        List<Map.Entry<ResourceKey<StructureSet>, StructureSet>> out = new ArrayList<>(reg.get().entrySet());
        out.sort((a, b) -> a.getKey().location().toString().compareTo(b.getKey().location().toString()));
        return out;
    }

    /** The start of a set in a chunk (INVALID_START when the chunk is not the set's candidate or nothing fits). */
    private StructureStart startAt(ServerLevel level, LevelState st, ResourceKey<StructureSet> setKey, StructureSet set,
                                   int chunkX, int chunkZ) {
        String key = setKey.location() + "@" + chunkX + "," + chunkZ;
        StructureStart cached = st.starts.get(key);
        if (cached != null) return cached;
        StructureStart start = StructureStart.INVALID_START;
        RandomState random = level.getChunkSource().randomState();
        long seed = random.seed();
        if (set.placement() instanceof RandomSpreadStructurePlacement p && p.isStructureChunk(seed, chunkX, chunkZ)
                && !set.structures().isEmpty()) {
            RandomSource pick = RandomSource.create(seed ^ (chunkX * 341873128712L + chunkZ * 132897987541L) ^ p.salt());
            StructureSet.StructureSelectionEntry entry = set.pick(pick);
            Structure structure = entry == null ? null : resolve(level.registryAccess(), entry.structure());
            if (structure != null) {
                StructureTemplateManager templates = level.getServer().getStructureManager();
                start = structure.generate(level.registryAccess(), this, biomeSource, random, templates, seed,
                        new ChunkPos(chunkX, chunkZ), 0, level, biome -> Structure.biomeMatches(structure.biomes(), biome));
            }
        }
        st.starts.put(key, start);
        return start;
    }

    private static Structure resolve(RegistryAccess access, Holder<Structure> holder) {
        if (holder.isBound()) return holder.value();
        Optional<ResourceKey<Structure>> key = holder.unwrapKey();
        if (key.isEmpty()) return null;
        return access.registry(Registries.STRUCTURE).map(r -> r.get(key.get())).orElse(null);
    }

    /** Structure pieces, then the biomes' features, per generation step. */
    private void standInDecorate(ServerLevel level, LevelState st, LevelChunk chunk) {
        ChunkPos cp = chunk.getPos();
        RandomState random = level.getChunkSource().randomState();
        long seed = random.seed();
        BoundingBox chunkBox = new BoundingBox(cp.getMinBlockX(), chunk.getMinBuildHeight(), cp.getMinBlockZ(),
                cp.getMaxBlockX(), chunk.getMaxBuildHeight() - 1, cp.getMaxBlockZ());

        // Starts within reach whose pieces touch this chunk.
        List<StructureStart> reaching = new ArrayList<>();
        for (Map.Entry<ResourceKey<StructureSet>, StructureSet> e : structureSets(level.registryAccess())) {
            if (!(e.getValue().placement() instanceof RandomSpreadStructurePlacement p)) continue;
            int cellMinX = Math.floorDiv(cp.x - STRUCTURE_REACH, p.spacing()), cellMaxX = Math.floorDiv(cp.x + STRUCTURE_REACH, p.spacing());
            int cellMinZ = Math.floorDiv(cp.z - STRUCTURE_REACH, p.spacing()), cellMaxZ = Math.floorDiv(cp.z + STRUCTURE_REACH, p.spacing());
            for (int cx = cellMinX; cx <= cellMaxX; cx++) {
                for (int cz = cellMinZ; cz <= cellMaxZ; cz++) {
                    ChunkPos cand = p.candidateOfCell(seed, cx, cz);
                    if (Math.abs(cand.x - cp.x) > STRUCTURE_REACH || Math.abs(cand.z - cp.z) > STRUCTURE_REACH) continue;
                    StructureStart s = startAt(level, st, e.getKey(), e.getValue(), cand.x, cand.z);
                    if (s.isValid() && s.getBoundingBox().intersects(chunkBox)) {
                        reaching.add(s);
                        chunk.addReferenceForStructure(s.getStructure(), cand.toLong());
                    }
                }
            }
        }

        // The biomes of the chunk (sampled every 4 blocks at the surface), in a fixed order.
        Set<Holder<Biome>> biomes = new LinkedHashSet<>();
        for (int qx = 0; qx < 4; qx++) {
            for (int qz = 0; qz < 4; qz++) {
                int x = cp.getMinBlockX() + qx * 4 + 2, z = cp.getMinBlockZ() + qz * 4 + 2;
                int y = chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
                Holder<Biome> b = biomeSource.getNoiseBiome(x >> 2, y >> 2, z >> 2, random.sampler());
                if (b != null) biomes.add(b);
            }
        }

        Registry<PlacedFeature> placed = level.registryAccess().registry(Registries.PLACED_FEATURE).orElse(null);
        net.minecraft.server.level.WorldGenRegion region = new net.minecraft.server.level.WorldGenRegion(
                level, cp, 1, RandomSource.create(seed ^ cp.toLong()));
        BlockPos origin = new BlockPos(cp.getMinBlockX(), level.getMinBuildHeight(), cp.getMinBlockZ());
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            RandomSource pieceRandom = RandomSource.create(seed ^ cp.toLong() ^ (step.ordinal() * 10000L));
            for (StructureStart s : reaching) {
                if (s.getStructure().step() == step) {
                    s.placeInChunk(region, level.structureManager(), this, pieceRandom, chunkBox, cp);
                }
            }
            if (placed == null) continue;
            Map<ResourceKey<PlacedFeature>, PlacedFeature> features = new LinkedHashMap<>();
            for (Holder<Biome> b : biomes) {
                if (!b.isBound()) continue;
                for (ResourceKey<PlacedFeature> k : b.value().standInFeatures(step)) {
                    PlacedFeature f = placed.get(k);
                    if (f != null) features.putIfAbsent(k, f);
                }
            }
            int index = 0;
            for (Map.Entry<ResourceKey<PlacedFeature>, PlacedFeature> f : features.entrySet()) {
                RandomSource featureRandom = RandomSource.create(seed + cp.toLong() * 31L + step.ordinal() * 10000L + index++);
                try {
                    f.getValue().placeWithBiomeCheck(region, this, featureRandom, origin);
                } catch (RuntimeException ex) {
                    System.err.println("Feature " + f.getKey().location() + " failed in " + cp + ": " + ex);
                    throw ex;
                }
            }
        }
    }

    // ---- structure search ----

    /**
     * The nearest start of one of the structures: searches the cells of each structure set holding
     * them in rings around pos (radius counts rings of cells), returning the start chunk's corner.
     */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                     BlockPos pos, int radius, boolean skipKnownStructures) {
        LevelState st;
        synchronized (level) {
            st = state(level);
        }
        long seed = level.getChunkSource().randomState().seed();
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestDist = Double.MAX_VALUE;
        for (Map.Entry<ResourceKey<StructureSet>, StructureSet> e : structureSets(level.registryAccess())) {
            if (!(e.getValue().placement() instanceof RandomSpreadStructurePlacement p)) continue;
            boolean relevant = false;
            for (StructureSet.StructureSelectionEntry entry : e.getValue().structures()) {
                Structure s = resolve(level.registryAccess(), entry.structure());
                if (s != null && holderFor(structures, s) != null) relevant = true;
            }
            if (!relevant) continue;
            int cellX = Math.floorDiv(pos.getX() >> 4, p.spacing());
            int cellZ = Math.floorDiv(pos.getZ() >> 4, p.spacing());
            for (int ring = 0; ring <= radius; ring++) {
                boolean found = false;
                for (int dx = -ring; dx <= ring; dx++) {
                    for (int dz = -ring; dz <= ring; dz++) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                        ChunkPos cand = p.candidateOfCell(seed, cellX + dx, cellZ + dz);
                        StructureStart s;
                        synchronized (level) {
                            s = startAt(level, st, e.getKey(), e.getValue(), cand.x, cand.z);
                        }
                        if (!s.isValid()) continue;
                        Holder<Structure> h = holderFor(structures, s.getStructure());
                        if (h == null) continue;
                        if (skipKnownStructures && standInHasChunk(level, cand.x, cand.z)) continue;
                        BlockPos at = new BlockPos(cand.getMinBlockX(), 0, cand.getMinBlockZ());
                        double d = at.distSqr(new BlockPos(pos.getX(), 0, pos.getZ()));
                        if (d < bestDist) {
                            bestDist = d;
                            best = Pair.of(at, h);
                        }
                        found = true;
                    }
                }
                if (found) break;
            }
        }
        return best;
    }

    private static Holder<Structure> holderFor(HolderSet<Structure> set, Structure structure) {
        for (Holder<Structure> h : set) {
            if (h.isBound() && h.value() == structure) return h;
        }
        return null;
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * A 16-wide column of blocks from the bottom to the top of the world (one array; null is air),
 * with heightmaps kept up to date as blocks change, and the chunk's structure starts and references.
 */
public abstract class ChunkAccess implements StructureAccess {
    protected final ChunkPos chunkPos;
    protected final int minY;
    protected final int height;
    private final BlockState[] blocks;
    private final Map<Heightmap.Types, int[]> heightmaps = new HashMap<>();
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();
    private final Map<Structure, Set<Long>> references = new LinkedHashMap<>();
    private ChunkStatus status = ChunkStatus.EMPTY;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
        this.chunkPos = chunkPos;
        this.minY = heightAccessor.getMinBuildHeight();
        this.height = heightAccessor.getHeight();
        this.blocks = new BlockState[16 * 16 * Math.max(1, height)];
    }

    public ChunkPos getPos() { return chunkPos; }

    public int getMinBuildHeight() { return minY; }

    public int getHeight() { return height; }

    public int getMaxBuildHeight() { return minY + height; }

    public ChunkStatus getPersistedStatus() { return status; }

    public void setPersistedStatus(ChunkStatus status) { this.status = status; }

    public boolean isUnsaved() { return unsaved; }

    public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }

    private int index(int x, int y, int z) {
        return ((y - minY) * 16 + (z & 15)) * 16 + (x & 15);
    }

    public BlockState getBlockState(BlockPos pos) {
        return getBlockState(pos.getX(), pos.getY(), pos.getZ());
    }

    public BlockState getBlockState(int x, int y, int z) {
        if (y < minY || y >= minY + height) return Blocks.AIR.defaultBlockState();
        BlockState s = blocks[index(x, y, z)];
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /** Sets a block; returns the old state, or null when nothing changed (or outside the world). */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int y = pos.getY();
        if (y < minY || y >= minY + height) return null;
        int i = index(pos.getX(), y, pos.getZ());
        BlockState old = blocks[i] == null ? Blocks.AIR.defaultBlockState() : blocks[i];
        if (old == state) return null;
        blocks[i] = state.isAir() ? null : state;
        updateHeightmaps(pos.getX() & 15, y, pos.getZ() & 15, state);
        unsaved = true;
        return old;
    }

    /** The y of the highest block the heightmap counts in this column (minY - 1 when none). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int[] map = heightmaps.computeIfAbsent(type, this::computeHeightmap);
        return map[(z & 15) * 16 + (x & 15)];
    }

    private int[] computeHeightmap(Heightmap.Types type) {
        int[] map = new int[256];
        for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) map[z * 16 + x] = scanDown(type, x, z, minY + height - 1);
        return map;
    }

    private int scanDown(Heightmap.Types type, int x, int z, int fromY) {
        for (int y = fromY; y >= minY; y--) {
            BlockState s = blocks[index(x, y, z)];
            if (s != null && type.isOpaque().test(s)) return y;
        }
        return minY - 1;
    }

    private void updateHeightmaps(int x, int y, int z, BlockState state) {
        for (Map.Entry<Heightmap.Types, int[]> e : heightmaps.entrySet()) {
            int[] map = e.getValue();
            int i = z * 16 + x;
            boolean counts = !state.isAir() && e.getKey().isOpaque().test(state);
            if (counts && y > map[i]) map[i] = y;
            else if (!counts && y == map[i]) map[i] = scanDown(e.getKey(), x, z, y - 1);
        }
    }

    // ---- structures ----

    @Override
    public StructureStart getStartForStructure(Structure structure) {
        return starts.get(structure);
    }

    @Override
    public void setStartForStructure(Structure structure, StructureStart start) {
        starts.put(structure, start);
        unsaved = true;
    }

    public Map<Structure, StructureStart> getAllStarts() {
        return java.util.Collections.unmodifiableMap(starts);
    }

    public void setAllStarts(Map<Structure, StructureStart> all) {
        starts.clear();
        // Unlike the game, which also marks the chunk unsaved when it replaces all starts, this
        // stub leaves the unsaved flag alone.
        starts.putAll(all);
    }

    @Override
    public Set<Long> getReferencesForStructure(Structure structure) {
        return references.getOrDefault(structure, Set.of());
    }

    @Override
    public void addReferenceForStructure(Structure structure, long reference) {
        references.computeIfAbsent(structure, s -> new HashSet<>()).add(reference);
        unsaved = true;
    }

    @Override
    public Map<Structure, Set<Long>> getAllReferences() {
        return java.util.Collections.unmodifiableMap(references);
    }

    @Override
    public void setAllReferences(Map<Structure, Set<Long>> all) {
        references.clear();
        // Unlike the game, which marks the chunk unsaved here, replacing all references leaves the
        // unsaved flag as it was in this stub.
        all.forEach((k, v) -> references.put(k, new HashSet<>(v)));
    }

    public boolean hasAnyStructureReferences() {
        return !references.isEmpty();
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

/**
 * One candidate chunk per cell of spacing x spacing chunks, placed at a seeded random offset below
 * spacing - separation, so starts of one set are at least separation chunks apart.
 */
public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        super(salt);
        this.spacing = Math.max(1, spacing);
        this.separation = Math.max(0, Math.min(separation, this.spacing - 1));
        this.spreadType = spreadType;
    }

    public int spacing() { return spacing; }

    public int separation() { return separation; }

    public RandomSpreadType spreadType() { return spreadType; }

    /** The candidate chunk of the cell holding (chunkX, chunkZ). */
    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing);
        int cellZ = Math.floorDiv(chunkZ, spacing);
        return candidateOfCell(seed, cellX, cellZ);
    }

    /** The candidate chunk of a cell. */
    public ChunkPos candidateOfCell(long seed, int cellX, int cellZ) {
        RandomSource random = RandomSource.create(seed + cellX * 341873128712L + cellZ * 132897987541L + salt);
        int limit = spacing - separation;
        int ox = spreadType.evaluate(random, limit);
        int oz = spreadType.evaluate(random, limit);
        return new ChunkPos(cellX * spacing + ox, cellZ * spacing + oz);
    }

    @Override
    public boolean isStructureChunk(long seed, int chunkX, int chunkZ) {
        ChunkPos p = getPotentialStructureChunk(seed, chunkX, chunkZ);
        return p.x == chunkX && p.z == chunkZ;
    }
}

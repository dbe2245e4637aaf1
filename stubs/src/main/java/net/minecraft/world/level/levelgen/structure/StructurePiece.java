// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** One part of a structure with its box; placed chunk by chunk through postProcess. */
public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    protected int genDepth;
    private final StructurePieceType type;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getInt("GD"), readBox(tag.getIntArray("BB")));
    }

    private static BoundingBox readBox(int[] bb) {
        // A missing or short BB array gives a one-block box at the origin, where the game fails to
        // read the piece.
        if (bb == null || bb.length < 6) return new BoundingBox(0, 0, 0, 0, 0, 0);
        return new BoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]);
    }

    /** The piece as a tag: id, box, depth and the piece's own data. */
    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.STRUCTURE_PIECE.getKey(type);
        // There is no orientation here, so no "O" entry is written as the game does.
        tag.putString("id", String.valueOf(id));
        tag.putIntArray("BB", new int[] {boundingBox.minX(), boundingBox.minY(), boundingBox.minZ(),
                boundingBox.maxX(), boundingBox.maxY(), boundingBox.maxZ()});
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    /** Places the part of this piece that lies in chunkBox. */
    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                     RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() { return boundingBox; }

    public int getGenDepth() { return genDepth; }


    public StructurePieceType getType() { return type; }

    public boolean isCloseToChunk(ChunkPos pos, int distance) {
        int x = pos.getMinBlockX();
        int z = pos.getMinBlockZ();
        return boundingBox.intersects(x - distance, z - distance, x + 15 + distance, z + 15 + distance);
    }

    public BlockPos getLocatorPosition() {
        return new BlockPos(boundingBox.getCenter());
    }

    public void move(int dx, int dy, int dz) {
        boundingBox.move(dx, dy, dz);
    }
}

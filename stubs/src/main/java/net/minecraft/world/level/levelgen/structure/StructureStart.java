// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/** One generated structure: the structure, the chunk it started in and its pieces. */
public final class StructureStart {
    public static final String INVALID_START_ID = "INVALID";
    public static final StructureStart INVALID_START =
            new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));

    private final Structure structure;
    private final PiecesContainer pieceContainer;
    private final ChunkPos chunkPos;
    private int references;
    private BoundingBox cachedBoundingBox;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public BoundingBox getBoundingBox() {
        // An empty or structure-less start gets a single-block box at the origin here, while the
        // game computes the box from the pieces and passes it through the structure's own
        // adjustment.
        if (cachedBoundingBox == null) cachedBoundingBox = structure == null || pieceContainer.isEmpty()
                ? new BoundingBox(0, 0, 0, 0, 0, 0) : pieceContainer.calculateBoundingBox();
        return cachedBoundingBox;
    }

    /** Places every piece that reaches into chunkBox (pieces clip themselves to it). */
    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                             RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos) {
        List<StructurePiece> pieces = pieceContainer.pieces();
        if (pieces.isEmpty()) return;
        BlockPos pivot = pieces.get(0).getBoundingBox().getCenter();
        BlockPos locator = new BlockPos(pivot.getX(), pieces.get(0).getBoundingBox().minY(), pivot.getZ());
        // The game calls the structure's afterPlace hook once all pieces are placed, and this stub
        // does not.
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().intersects(chunkBox)) {
                piece.postProcess(level, structureManager, generator, random, chunkBox, chunkPos, locator);
            }
        }
    }

    public CompoundTag createTag(StructurePieceSerializationContext context, ChunkPos chunkPos) {
        CompoundTag tag = new CompoundTag();
        if (!isValid()) {
            tag.putString("id", INVALID_START_ID);
            return tag;
        }
        tag.putString("id", String.valueOf(context.registryAccess()
                .registryOrThrow(net.minecraft.core.registries.Registries.STRUCTURE).getKey(structure)));
        tag.putInt("ChunkX", chunkPos.x);
        tag.putInt("ChunkZ", chunkPos.z);
        tag.putInt("references", references);
        tag.put("Children", pieceContainer.save(context));
        return tag;
    }

    public boolean isValid() { return !pieceContainer.isEmpty(); }





    protected int getMaxReferences() { return 1; }

    public Structure getStructure() { return structure; }

    public List<StructurePiece> getPieces() { return pieceContainer.pieces(); }
}

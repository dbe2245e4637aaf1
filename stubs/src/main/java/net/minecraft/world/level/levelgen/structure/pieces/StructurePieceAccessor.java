// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** Where a structure adds its pieces. */
public interface StructurePieceAccessor {
    void addPiece(StructurePiece piece);

    StructurePiece findCollisionPiece(BoundingBox box);
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** The pieces of one structure start. */
public record PiecesContainer(List<StructurePiece> pieces) {

    public PiecesContainer(List<StructurePiece> pieces) {
        this.pieces = List.copyOf(pieces);
    }

    public boolean isEmpty() { return pieces.isEmpty(); }

    public boolean isInsidePiece(BlockPos pos) {
        for (StructurePiece p : pieces) {
            if (p.getBoundingBox().isInside(pos)) return true;
        }
        return false;
    }

    public BoundingBox calculateBoundingBox() {
        return BoundingBox.encapsulatingBoxes(pieces.stream().map(StructurePiece::getBoundingBox)::iterator)
                .orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }

    public Tag save(StructurePieceSerializationContext context) {
        ListTag list = new ListTag();
        for (StructurePiece p : pieces) list.add(p.createTag(context));
        return list;
    }

    /** Loads each piece by its saved type id; unknown types are skipped. */
    public static PiecesContainer load(ListTag list, StructurePieceSerializationContext context) {
        java.util.ArrayList<StructurePiece> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            // The game lowercases the saved id, maps old ids through a rename table, logs unknown
            // ones and catches a failing piece load; this stub does none of that, so a load error
            // throws.
            StructurePieceType type = BuiltInRegistries.STRUCTURE_PIECE.get(ResourceLocation.parse(tag.getString("id")));
            if (type == null) continue;
            out.add(type.load(context, tag));
        }
        return new PiecesContainer(out);
    }
}

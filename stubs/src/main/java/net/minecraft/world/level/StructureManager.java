// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.StructureAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Finds structure starts through the starts and references the chunks hold. */
public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }

    public StructureStart getStartForStructure(SectionPos section, Structure structure, StructureAccess access) {
        return access.getStartForStructure(structure);
    }

    /** Valid starts of the structure whose references are stored in the chunk of this section. */
    public List<StructureStart> startsForStructure(SectionPos section, Structure structure) {
        ChunkAccess here = level.getChunk(section.x(), section.z());
        Set<Long> refs = here.getAllReferences().getOrDefault(structure, Set.of());
        List<StructureStart> out = new ArrayList<>();
        for (long ref : refs) {
            ChunkPos cp = new ChunkPos(ref);
            StructureStart start = getStartForStructure(SectionPos.of(cp, level.getMinSection()), structure, level.getChunk(cp.x, cp.z));
            if (start != null && start.isValid()) out.add(start);
        }
        return out;
    }

    /** The start of the structure with a piece whose box holds pos, else the invalid start. */
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart start : startsForStructure(SectionPos.of(pos), structure)) {
            if (structureHasPieceAt(pos, start)) return start;
        }
        return StructureStart.INVALID_START;
    }


    public boolean structureHasPieceAt(BlockPos pos, StructureStart start) {
        for (var piece : start.getPieces()) if (piece.getBoundingBox().isInside(pos)) return true;
        return false;
    }
}

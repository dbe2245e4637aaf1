// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structure starts that began in a chunk and the starts (by chunk) whose pieces reach it. */
public interface StructureAccess {
    StructureStart getStartForStructure(Structure structure);

    void setStartForStructure(Structure structure, StructureStart start);

    /** Packed ChunkPos of each start of this structure reaching this chunk (stand-in: Set<Long>). */
    Set<Long> getReferencesForStructure(Structure structure);

    void addReferenceForStructure(Structure structure, long reference);

    Map<Structure, Set<Long>> getAllReferences();

    void setAllReferences(Map<Structure, Set<Long>> references);
}

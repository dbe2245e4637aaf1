// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** What saving and loading pieces needs (the real one also carries the resource manager). */
public record StructurePieceSerializationContext(RegistryAccess registryAccess,
                                                 StructureTemplateManager structureTemplateManager) {
}

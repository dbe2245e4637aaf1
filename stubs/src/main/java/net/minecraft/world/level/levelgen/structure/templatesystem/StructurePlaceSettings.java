// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** How a template is placed: clipping box, processors, entities (no rotation or mirror here). */
public class StructurePlaceSettings {
    private BoundingBox boundingBox;
    private boolean ignoreEntities;
    private boolean finalizeEntities;
    private boolean knownShape;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings copy() {
        StructurePlaceSettings s = new StructurePlaceSettings();
        s.boundingBox = boundingBox;
        s.ignoreEntities = ignoreEntities;
        s.finalizeEntities = finalizeEntities;
        s.knownShape = knownShape;
        s.processors.addAll(processors);
        return s;
    }

    public StructurePlaceSettings setBoundingBox(BoundingBox box) { this.boundingBox = box; return this; }
    public BoundingBox getBoundingBox() { return boundingBox; }

    public StructurePlaceSettings setIgnoreEntities(boolean ignore) { this.ignoreEntities = ignore; return this; }
    public boolean isIgnoreEntities() { return ignoreEntities; }

    public StructurePlaceSettings setFinalizeEntities(boolean finalize) { this.finalizeEntities = finalize; return this; }
    public boolean shouldFinalizeEntities() { return finalizeEntities; }

    public StructurePlaceSettings setKnownShape(boolean known) { this.knownShape = known; return this; }
    public boolean getKnownShape() { return knownShape; }

    public StructurePlaceSettings addProcessor(StructureProcessor processor) { processors.add(processor); return this; }
    public StructurePlaceSettings popProcessor(StructureProcessor processor) { processors.remove(processor); return this; }
    public StructurePlaceSettings clearProcessors() { processors.clear(); return this; }
    public List<StructureProcessor> getProcessors() { return processors; }
}

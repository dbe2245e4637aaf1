// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** How a template is placed: clipping box, processors, entities (no rotation or mirror here). */
public class StructurePlaceSettings {
    private BoundingBox boundingBox;
    private boolean ignoreEntities;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings copy() {
        StructurePlaceSettings s = new StructurePlaceSettings();
        s.boundingBox = boundingBox;
        s.ignoreEntities = ignoreEntities;
        s.processors.addAll(processors);
        return s;
    }

    public StructurePlaceSettings setBoundingBox(BoundingBox box) { this.boundingBox = box; return this; }
    public BoundingBox getBoundingBox() { return boundingBox; }

    public boolean isIgnoreEntities() { return ignoreEntities; }

    public StructurePlaceSettings addProcessor(StructureProcessor processor) { processors.add(processor); return this; }
    public List<StructureProcessor> getProcessors() { return processors; }
}

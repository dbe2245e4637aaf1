// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.chunk.status;

/** How far a chunk has been generated. */
public class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus("empty", 0);
    public static final ChunkStatus STRUCTURE_STARTS = new ChunkStatus("structure_starts", 1);
    public static final ChunkStatus NOISE = new ChunkStatus("noise", 2);
    public static final ChunkStatus SURFACE = new ChunkStatus("surface", 3);
    public static final ChunkStatus FEATURES = new ChunkStatus("features", 4);
    public static final ChunkStatus FULL = new ChunkStatus("full", 5);

    private final String name;
    private final int index;

    private ChunkStatus(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() { return index; }

    public String getName() { return name; }

    public boolean isOrAfter(ChunkStatus other) { return index >= other.index; }

    @Override
    public String toString() { return "minecraft:" + name; }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.ChunkPos;

/** Where the structures of a set may start. */
public abstract class StructurePlacement {
    protected final int salt;

    protected StructurePlacement(int salt) {
        this.salt = salt;
    }

    public int salt() { return salt; }

    /** True if a structure of the set may start in this chunk. */
    public abstract boolean isStructureChunk(long seed, int chunkX, int chunkZ);
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

/** A 16x16x16 section position. */
public class SectionPos extends Vec3i {
    SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(int x, int y, int z) { return new SectionPos(x, y, z); }
    public static SectionPos of(BlockPos pos) { return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ())); }
    public static SectionPos of(ChunkPos pos, int y) { return new SectionPos(pos.x, y, pos.z); }
    public static SectionPos of(long packed) { return new SectionPos(x(packed), y(packed), z(packed)); }

    public static int blockToSectionCoord(int c) { return c >> 4; }
    public static int blockToSectionCoord(double c) { return net.minecraft.util.Mth.floor(c) >> 4; }
    public static int sectionToBlockCoord(int s) { return s << 4; }
    public static int sectionToBlockCoord(int s, int offset) { return (s << 4) + offset; }
    public static long asLong(int x, int y, int z) { return ((long) x & 0x3FFFFFL) << 42 | ((long) y & 0xFFFFFL) | ((long) z & 0x3FFFFFL) << 20; }
    public static int x(long p) { return (int) (p << 0 >> 42); }
    public static int y(long p) { return (int) (p << 44 >> 44); }
    public static int z(long p) { return (int) (p << 22 >> 42); }

    public int x() { return getX(); }
    public int y() { return getY(); }
    public int z() { return getZ(); }
    public int minBlockX() { return getX() << 4; }
    public int minBlockY() { return getY() << 4; }
    public int minBlockZ() { return getZ() << 4; }
    public BlockPos origin() { return new BlockPos(minBlockX(), minBlockY(), minBlockZ()); }
    public BlockPos center() { return origin().offset(8, 8, 8); }
    public ChunkPos chunk() { return new ChunkPos(getX(), getZ()); }
    public long asLong() { return asLong(getX(), getY(), getZ()); }
    @Override public SectionPos offset(int dx, int dy, int dz) { return new SectionPos(getX() + dx, getY() + dy, getZ() + dz); }
}

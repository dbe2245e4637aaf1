// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;

public class LongArrayTag implements Tag {
    private long[] data;
    public LongArrayTag(long[] data) { this.data = data; }
    public LongArrayTag(List<Long> list) { this.data = new long[list.size()]; for (int i = 0; i < data.length; i++) data[i] = list.get(i); }
    public long[] getAsArray() { return data; }
    public int size() { return data.length; }
    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public LongArrayTag copy() { return new LongArrayTag(data.clone()); }
    /**
     * Gives "[1, 2]", while the game writes "[L;1L,2L]" here.
     */
    @Override public String getAsString() { return Arrays.toString(data); }
    @Override public boolean equals(Object o) { return this == o || o instanceof LongArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return getAsString(); }
}

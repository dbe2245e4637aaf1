// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short data;
    ShortTag(short data) { this.data = data; }
    /**
     * Always allocates a new tag; the game returns cached instances for -128 to 1024, so identity
     * checks differ.
     */
    public static ShortTag valueOf(short data) { return new ShortTag(data); }
    @Override public byte getId() { return TAG_SHORT; }
    @Override public ShortTag copy() { return this; }
    @Override public String getAsString() { return data + "s"; }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return (int) data; }
    @Override public short getAsShort() { return data; }
    @Override public byte getAsByte() { return (byte) ((int) data); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public Number getAsNumber() { return data; }
    @Override public boolean equals(Object o) { return this == o || o instanceof ShortTag t && data == t.data; }
    @Override public int hashCode() { return Short.hashCode(data); }
}

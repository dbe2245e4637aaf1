// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;
    IntTag(int data) { this.data = data; }
    /**
     * Always allocates a new tag; the game returns cached instances for -128 to 1024, so identity
     * checks differ.
     */
    public static IntTag valueOf(int data) { return new IntTag(data); }
    @Override public byte getId() { return TAG_INT; }
    @Override public IntTag copy() { return this; }
    @Override public String getAsString() { return data + ""; }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return data; }
    @Override public short getAsShort() { return (short) data; }
    @Override public byte getAsByte() { return (byte) data; }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public Number getAsNumber() { return data; }
    @Override public boolean equals(Object o) { return this == o || o instanceof IntTag t && data == t.data; }
    @Override public int hashCode() { return Integer.hashCode(data); }
}

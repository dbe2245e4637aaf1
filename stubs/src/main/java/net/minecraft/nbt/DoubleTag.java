// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;
    DoubleTag(double data) { this.data = data; }
    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public DoubleTag copy() { return this; }
    @Override public String getAsString() { return data + "d"; }
    @Override public long getAsLong() { return (long) Math.floor(data); }
    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public short getAsShort() { return (short) ((int) Math.floor(data)); }
    @Override public byte getAsByte() { return (byte) ((int) Math.floor(data)); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public Number getAsNumber() { return data; }
    /**
     * Double.compare makes NaN equal NaN and 0.0 differ from -0.0; the game's DoubleTag compares
     * with ==.
     */
    @Override public boolean equals(Object o) { return this == o || o instanceof DoubleTag t && Double.compare(data, t.data) == 0; }
    @Override public int hashCode() { return Double.hashCode(data); }
}

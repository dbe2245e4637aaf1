// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float data;
    FloatTag(float data) { this.data = data; }
    public static FloatTag valueOf(float data) { return new FloatTag(data); }
    @Override public byte getId() { return TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public String getAsString() { return data + "f"; }
    @Override public long getAsLong() { return (long) Math.floor(data); }
    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public short getAsShort() { return (short) ((int) Math.floor(data)); }
    @Override public byte getAsByte() { return (byte) ((int) Math.floor(data)); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return data; }
    @Override public Number getAsNumber() { return data; }
    /**
     * Float.compare makes NaN equal NaN and 0.0f differ from -0.0f; the game's FloatTag compares
     * with ==.
     */
    @Override public boolean equals(Object o) { return this == o || o instanceof FloatTag t && Float.compare(data, t.data) == 0; }
    @Override public int hashCode() { return Float.hashCode(data); }
}

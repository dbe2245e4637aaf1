// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private static final StringTag EMPTY = new StringTag("");
    private final String data;
    private StringTag(String data) { this.data = java.util.Objects.requireNonNull(data, "Null string not allowed"); }
    public static StringTag valueOf(String data) { return data.isEmpty() ? EMPTY : new StringTag(data); }
    @Override public byte getId() { return TAG_STRING; }
    @Override public StringTag copy() { return this; }
    @Override public String getAsString() { return data; }
    /**
     * Always uses double quotes; the game switches to single quotes when a " comes first, giving
     * 'a"b'.
     */
    public static String quoteAndEscape(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
    @Override public boolean equals(Object o) { return this == o || o instanceof StringTag t && data.equals(t.data); }
    @Override public int hashCode() { return data.hashCode(); }
    @Override public String toString() { return quoteAndEscape(data); }
}

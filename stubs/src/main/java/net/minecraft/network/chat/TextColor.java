// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** An RGB text colour, optionally named after a legacy format. */
public final class TextColor {
    private final int value;
    private final String name;
    private TextColor(int value, String name) { this.value = value & 0xFFFFFF; this.name = name; }
    public static TextColor fromRgb(int rgb) { return new TextColor(rgb, null); }
    public static TextColor fromLegacyFormat(ChatFormatting f) { return f.isColor() ? new TextColor(f.getColor(), f.getName()) : null; }
    public int getValue() { return value; }
    public String serialize() { return name != null ? name : String.format(java.util.Locale.ROOT, "#%06X", value); }
    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return serialize(); }
}

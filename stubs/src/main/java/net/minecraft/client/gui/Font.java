// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * The default font, measured with fixed glyph advances (most glyphs 6 px including the 1-px gap).
 * Drawing does not rasterise: it records each string with its position and colour.
 */
public class Font {
    public final int lineHeight = 9;
    private final List<DrawnString> drawn = new ArrayList<>();

    public Font() {}

    /** Horizontal advance of one character in GUI pixels. */
    public static int advance(int codePoint) {
        switch (codePoint) {
            case 'i': case '!': case ',': case '.': case ':': case ';': case '|': case '\'':
                return 2;
            case 'l': case '`':
                return 3;
            case 't': case 'I': case '[': case ']': case ' ':
                return 4;
            case 'f': case 'k': case '<': case '>': case '(': case ')': case '{': case '}': case '"': case '*':
                return 5;
            case '@': case '~':
                return 7;
            default:
                return codePoint < 32 ? 0 : 6;
        }
    }

    public int width(String text) {
        if (text == null) return 0;
        int w = 0;
        boolean format = false;
        for (int cp : text.codePoints().toArray()) {
            if (format) { format = false; continue; }
            if (cp == '\u00a7') { format = true; continue; }
            w += advance(cp);
        }
        return w;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(FormattedCharSequence.toPlainString(text));
    }

    /** A colour with no alpha (top bits clear) is drawn opaque. */
    public static int adjustColor(int color) {
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    /** Records the string at (x, y) transformed by {@code pose}; returns the x after the text (plus 1 with a shadow). */
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        Vector3f at = pose.transformPosition(x, y, 0, new Vector3f());
        drawn.add(new DrawnString(text, at.x(), at.y(), adjustColor(color), dropShadow));
        return (int) x + width(text) + (dropShadow ? 1 : 0);
    }

    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        return drawInBatch(FormattedCharSequence.toPlainString(text), x, y, color, dropShadow, pose, buffer, mode,
                backgroundColor, packedLight);
    }

    /** Stand-in: the strings drawn since the last {@link #clearDrawn()}. */
    public List<DrawnString> drawn() {
        return drawn;
    }

    /** Stand-in: forget drawn strings (start of a frame). */
    public void clearDrawn() {
        drawn.clear();
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }

    /** One drawn string, at its on-screen (or world) position. */
    public record DrawnString(String text, float x, float y, int color, boolean shadow) {}
}

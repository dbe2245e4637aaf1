// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.network.chat;

/** Text that can be read as a plain string. */
public interface FormattedText {
    FormattedText EMPTY = () -> "";
    String getString();
    static FormattedText of(String text) { return () -> text; }
    static FormattedText of(String text, Style style) { return () -> text; }
    static FormattedText composite(FormattedText... parts) {
        return () -> { StringBuilder b = new StringBuilder(); for (FormattedText p : parts) b.append(p.getString()); return b.toString(); };
    }
}

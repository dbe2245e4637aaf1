// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.stats;

/** Turns a stat value into display text. */
public interface StatFormatter {
    StatFormatter DEFAULT = v -> String.format(java.util.Locale.ROOT, "%,d", v);
    StatFormatter DIVIDE_BY_TEN = v -> String.format(java.util.Locale.ROOT, "%.1f", v * 0.1);
    StatFormatter DISTANCE = v -> String.format(java.util.Locale.ROOT, "%.2f m", v / 100.0);
    StatFormatter TIME = v -> String.format(java.util.Locale.ROOT, "%.2f s", v / 20.0);
    String format(int value);
}

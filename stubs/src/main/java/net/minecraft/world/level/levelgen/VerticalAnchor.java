// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen;

/** A height given absolutely or relative to the bottom/top of the world. */
public interface VerticalAnchor {
    int resolveY(WorldGenerationContext context);

    static VerticalAnchor absolute(int y) { return ctx -> y; }

    static VerticalAnchor aboveBottom(int offset) { return ctx -> ctx.getMinGenY() + offset; }

    static VerticalAnchor belowTop(int offset) { return ctx -> ctx.getMinGenY() + ctx.getGenDepth() - 1 - offset; }

    static VerticalAnchor bottom() { return aboveBottom(0); }

    static VerticalAnchor top() { return belowTop(0); }
}

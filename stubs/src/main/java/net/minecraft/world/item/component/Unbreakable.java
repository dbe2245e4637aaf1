// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item.component;

/** Marks a stack that never takes durability damage. */
public record Unbreakable(boolean showInTooltip) {
    public Unbreakable withTooltip(boolean show) { return new Unbreakable(show); }
}

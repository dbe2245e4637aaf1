// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.network.chat;

/** What a component says by itself (without its siblings). */
public interface ComponentContents {
    /** The text of the contents, translated through the current language where it applies. */
    String text();
}

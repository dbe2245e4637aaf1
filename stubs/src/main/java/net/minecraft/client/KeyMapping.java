// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

/** A named key binding; the host presses and releases it as the console's movement actions say. */
public class KeyMapping {
    private final String name;
    private final String category;
    private final String boundKey;
    private boolean down;

    /** {@code keyName} is the bound key's label (e.g. "W"). */
    public KeyMapping(String name, String keyName, String category) {
        this.name = name;
        this.boundKey = keyName;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(boundKey);
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/** A boss bar: name, progress, colour, overlay, flags. */
public abstract class BossEvent {
    public enum BossBarColor { PINK("pink"), BLUE("blue"), RED("red"), GREEN("green"), YELLOW("yellow"), PURPLE("purple"), WHITE("white");
        private final String name; BossBarColor(String n) { name = n; } public String getName() { return name; } }
    public enum BossBarOverlay { PROGRESS("progress"), NOTCHED_6("notched_6"), NOTCHED_10("notched_10"), NOTCHED_12("notched_12"), NOTCHED_20("notched_20");
        private final String name; BossBarOverlay(String n) { name = n; } public String getName() { return name; } }
    private final UUID id;
    protected Component name;
    protected float progress = 1.0f;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    /**
     * The stub only sets these flags and the overlay: it has no getters for them and no setter for
     * playBossMusic, while the game's BossEvent has all of these.
     */
    protected boolean darkenScreen, playBossMusic, createWorldFog;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) { this.id = id; this.name = name; this.color = color; this.overlay = overlay; }
    public UUID getId() { return id; }
    public Component getName() { return name; }
    public void setName(Component n) { name = n; }
    public float getProgress() { return progress; }
    public void setProgress(float p) { progress = p; }
    public BossBarColor getColor() { return color; }
    public void setColor(BossBarColor c) { color = c; }
    public void setOverlay(BossBarOverlay o) { overlay = o; }
    public BossEvent setDarkenScreen(boolean b) { darkenScreen = b; return this; }
    public BossEvent setCreateWorldFog(boolean b) { createWorldFog = b; return this; }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.fml;

/** The mod being loaded right now (set by the host around the mod's construction and events). */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer active;

    public static ModLoadingContext get() { return INSTANCE; }

    public ModContainer getActiveContainer() { return active; }

    public String getActiveNamespace() { return active == null ? "minecraft" : active.getNamespace(); }

    /** Host: sets the active mod. */
    public void setActiveContainer(ModContainer container) { active = container; }
}

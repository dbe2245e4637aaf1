// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

/** One loaded mod: its id and the info from mods.toml. */
public abstract class ModContainer {
    protected final IModInfo modInfo;

    protected ModContainer(IModInfo info) { this.modInfo = info; }

    public String getModId() { return modInfo.getModId(); }

    public String getNamespace() { return modInfo.getNamespace(); }

    public IModInfo getModInfo() { return modInfo; }

    /** The mod instance, once constructed. */
    public abstract Object getMod();
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** The physical side the host runs as. Both sides run in one process, as in single player: CLIENT. */
public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static final boolean production = false;

    private FMLEnvironment() {}
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.fml.ModContainer;

/** Loading-stage event FMLClientSetupEvent, posted on each mod's bus. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent(ModContainer container) { super(container); }
}

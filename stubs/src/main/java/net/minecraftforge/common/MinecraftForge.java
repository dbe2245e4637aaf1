// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holds the game event bus. */
public class MinecraftForge {
    /** The game (Forge) bus: ticks, players, living entities, blocks, commands, server lifecycle. */
    public static final IEventBus EVENT_BUS = new EventBus("forge");

    private MinecraftForge() {}
}

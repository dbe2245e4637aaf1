// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.fml.event;

/** Marker for events posted on a mod's own event bus. */
public interface IModBusEvent {}

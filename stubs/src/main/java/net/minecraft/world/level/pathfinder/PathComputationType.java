// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.pathfinder;

/** The kind of mob movement a block is asked about when pathing (BlockState.isPathfindable). */
public enum PathComputationType {
    LAND,
    WATER,
    AIR
}

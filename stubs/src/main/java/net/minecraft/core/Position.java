// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}

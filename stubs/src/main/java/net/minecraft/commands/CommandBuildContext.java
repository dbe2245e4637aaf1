// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.commands;

import net.minecraft.core.RegistryAccess;

/** What command arguments may look up while the tree is built (the server's registries). */
public interface CommandBuildContext {
    RegistryAccess registries();

    static CommandBuildContext simple(RegistryAccess registries) { return () -> registries; }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** A registry whose lookups of unknown ids give a default entry (air, pig, empty...). */
public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation getDefaultKey();
}

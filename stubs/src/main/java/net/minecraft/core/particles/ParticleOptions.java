// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core.particles;

/** One particle request: its type plus any options (colour, item, block). */
public interface ParticleOptions {
    ParticleType<?> getType();
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core.particles;

import net.minecraft.util.Mth;

public abstract class ScalableParticleOptionsBase implements ParticleOptions {
    public static final float MIN_SCALE = 0.01F, MAX_SCALE = 4.0F;
    private final float scale;
    public ScalableParticleOptionsBase(float scale) { this.scale = Mth.clamp(scale, MIN_SCALE, MAX_SCALE); }
    public float getScale() { return scale; }
}

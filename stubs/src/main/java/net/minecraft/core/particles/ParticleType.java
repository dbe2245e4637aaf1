// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;

/** A kind of particle (registered in BuiltInRegistries.PARTICLE_TYPE). */
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }
    public abstract MapCodec<T> codec();
    @Override public String toString() {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import org.joml.Vector3f;

/** A coloured dust particle. */
public class DustParticleOptions extends ScalableParticleOptionsBase {
    public static final Vector3f REDSTONE_PARTICLE_COLOR = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final DustParticleOptions REDSTONE = new DustParticleOptions(REDSTONE_PARTICLE_COLOR, 1.0F);
    /**
     * Decodes red dust of scale 1 only; the game's codec carries colour and scale.
     */
    public static final MapCodec<DustParticleOptions> CODEC = MapCodec.unit(REDSTONE);
    private final Vector3f color;
    public DustParticleOptions(Vector3f color, float scale) { super(scale); this.color = new Vector3f(color); }
    public Vector3f getColor() { return color; }
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
    @Override public String toString() { return "dust[" + color.x + "," + color.y + "," + color.z + " x" + getScale() + "]"; }
}

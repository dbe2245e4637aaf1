// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The break, step, place, hit and fall sounds of a block. */
public class SoundType {
    public static final SoundType WOOD = of("wood");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType STONE = of("stone");
    public static final SoundType METAL = new SoundType(1.0F, 1.5F, ev("metal", "break"), ev("metal", "step"), ev("metal", "place"), ev("metal", "hit"), ev("metal", "fall"));
    public static final SoundType GLASS = of("glass");
    public static final SoundType WOOL = of("wool");
    public static final SoundType SAND = of("sand");
    public static final SoundType LADDER = of("ladder");
    /**
     * The place sound is built as block.crop.place here, while the game's crop sound type uses its
     * item.crop.plant event instead.
     */
    public static final SoundType CROP = new SoundType(1.0F, 1.0F, ev("crop", "break"), ev("grass", "step"), ev("crop", "place"), ev("grass", "hit"), ev("grass", "fall"));
    public static final SoundType SWEET_BERRY_BUSH = new SoundType(1.0F, 1.0F, ev("sweet_berry_bush", "break"), ev("grass", "step"), ev("sweet_berry_bush", "place"), ev("grass", "hit"), ev("grass", "fall"));
    public static final SoundType CHERRY_LEAVES = of("cherry_leaves");
    public static final SoundType SLIME_BLOCK = of("slime_block");

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume; this.pitch = pitch;
        this.breakSound = breakSound; this.stepSound = stepSound; this.placeSound = placeSound; this.hitSound = hitSound; this.fallSound = fallSound;
    }

    private static SoundType of(String kind) {
        return new SoundType(1.0F, 1.0F, ev(kind, "break"), ev(kind, "step"), ev(kind, "place"), ev(kind, "hit"), ev(kind, "fall"));
    }
    private static SoundEvent ev(String kind, String what) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + kind + "." + what));
    }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getBreakSound() { return breakSound; }
    public SoundEvent getStepSound() { return stepSound; }
    public SoundEvent getPlaceSound() { return placeSound; }
    public SoundEvent getHitSound() { return hitSound; }
    public SoundEvent getFallSound() { return fallSound; }
}

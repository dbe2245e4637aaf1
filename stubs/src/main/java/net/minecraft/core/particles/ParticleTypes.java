// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Vanilla particle types, registered under minecraft:<name>. */
public final class ParticleTypes {
    private ParticleTypes() {}
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke", false);
    public static final SimpleParticleType CAMPFIRE_SIGNAL_SMOKE = register("campfire_signal_smoke", false);
    public static final SimpleParticleType CLOUD = register("cloud", false);
    public static final SimpleParticleType HEART = register("heart", false);
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", false);
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", false);
    public static final SimpleParticleType EXPLOSION = register("explosion", false);
    public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter", false);
    public static final SimpleParticleType CRIT = register("crit", false);
    public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit", false);
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark", false);
    public static final SimpleParticleType SMOKE = register("smoke", false);
    public static final SimpleParticleType WHITE_SMOKE = register("white_smoke", false);
    public static final SimpleParticleType FLAME = register("flame", false);
    public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack", false);
    public static final SimpleParticleType ANGRY_VILLAGER = register("angry_villager", false);
    public static final SimpleParticleType GLOW = register("glow", false);
    public static final SimpleParticleType SPLASH = register("splash", false);
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame", false);
    public static final SimpleParticleType SOUL = register("soul", false);
    public static final SimpleParticleType SMALL_FLAME = register("small_flame", false);
    public static final SimpleParticleType END_ROD = register("end_rod", false);
    public static final SimpleParticleType NOTE = register("note", false);
    public static final SimpleParticleType FALLING_HONEY = register("falling_honey", false);
    public static final SimpleParticleType DAMAGE_INDICATOR = register("damage_indicator", false);
    public static final SimpleParticleType POOF = register("poof", false);
    public static final SimpleParticleType PORTAL = register("portal", false);
    public static final SimpleParticleType BUBBLE = register("bubble", false);
    public static final SimpleParticleType BUBBLE_POP = register("bubble_pop", false);
    public static final SimpleParticleType BUBBLE_COLUMN_UP = register("bubble_column_up", false);
    public static final SimpleParticleType DRIPPING_WATER = register("dripping_water", false);
    public static final SimpleParticleType FALLING_WATER = register("falling_water", false);
    public static final SimpleParticleType DRIPPING_LAVA = register("dripping_lava", false);
    public static final SimpleParticleType FALLING_LAVA = register("falling_lava", false);
    public static final SimpleParticleType LAVA = register("lava", false);
    public static final SimpleParticleType ENCHANT = register("enchant", false);
    public static final SimpleParticleType WITCH = register("witch", false);
    public static final SimpleParticleType FIREWORK = register("firework", false);
    public static final SimpleParticleType FISHING = register("fishing", false);
    public static final SimpleParticleType RAIN = register("rain", false);
    public static final SimpleParticleType SNEEZE = register("sneeze", false);
    public static final SimpleParticleType SPIT = register("spit", false);
    public static final SimpleParticleType SQUID_INK = register("squid_ink", false);
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying", false);
    public static final SimpleParticleType WHITE_ASH = register("white_ash", false);
    public static final SimpleParticleType ASH = register("ash", false);
    public static final SimpleParticleType INSTANT_EFFECT = register("instant_effect", false);
    public static final SimpleParticleType EFFECT = register("effect", false);
    public static final SimpleParticleType MYCELIUM = register("mycelium", false);
    public static final SimpleParticleType UNDERWATER = register("underwater", false);
    public static final SimpleParticleType CURRENT_DOWN = register("current_down", false);
    public static final SimpleParticleType DOLPHIN = register("dolphin", false);
    public static final SimpleParticleType NAUTILUS = register("nautilus", false);
    public static final SimpleParticleType ITEM_SLIME = register("item_slime", false);
    public static final SimpleParticleType ITEM_SNOWBALL = register("item_snowball", false);
    public static final SimpleParticleType SNOWFLAKE = register("snowflake", false);
    public static final SimpleParticleType WAX_ON = register("wax_on", false);
    public static final SimpleParticleType WAX_OFF = register("wax_off", false);
    public static final SimpleParticleType SCRAPE = register("scrape", false);
    public static final SimpleParticleType COMPOSTER = register("composter", false);
    public static final SimpleParticleType DRAGON_BREATH = register("dragon_breath", false);
    public static final SimpleParticleType ELDER_GUARDIAN = register("elder_guardian", false);
    public static final SimpleParticleType CHERRY_LEAVES = register("cherry_leaves", false);
    public static final SimpleParticleType SCULK_SOUL = register("sculk_soul", false);
    public static final SimpleParticleType SONIC_BOOM = register("sonic_boom", false);
    public static final SimpleParticleType TRIAL_SPAWNER_DETECTED_PLAYER = register("trial_spawner_detected_player", false);
    public static final SimpleParticleType GUST = register("gust", false);
    public static final SimpleParticleType DUST_PLUME = register("dust_plume", false);
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new Options<>(false, null));
    public static final ParticleType<ItemParticleOption> ITEM = register("item", new Options<>(false, null));
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new Options<>(false, null));
    public static final ParticleType<BlockParticleOption> BLOCK_MARKER = register("block_marker", new Options<>(true, null));
    public static final ParticleType<BlockParticleOption> FALLING_DUST = register("falling_dust", new Options<>(false, null));
    public static final ParticleType<BlockParticleOption> DUST_PILLAR = register("dust_pillar", new Options<>(false, null));

    /** A type whose options are made by the caller (dust, item, block); options are recorded, not encoded. */
    static final class Options<T extends ParticleOptions> extends ParticleType<T> {
        private final MapCodec<T> codec;
        Options(boolean overrideLimiter, MapCodec<T> codec) { super(overrideLimiter); this.codec = codec; }
        /**
         * Every Options type in this class is built with a null codec, so this always throws here,
         * whereas the game's dust, item and block particle types return working codecs.
         */
        @Override public MapCodec<T> codec() { if (codec == null) throw new UnsupportedOperationException("No codec for " + this); return codec; }
    }

    private static SimpleParticleType register(String name, boolean overrideLimiter) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), new SimpleParticleType(overrideLimiter));
    }
    private static <T extends ParticleOptions> ParticleType<T> register(String name, ParticleType<T> type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), type);
    }
}

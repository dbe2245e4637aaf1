// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/** A biome's colours (the "effects" object of biome JSON). */
public class BiomeSpecialEffects {
    /**
     * Any of the four colour fields may be missing here and decodes to a fixed default, whereas
     * the game's codec requires them and also reads more fields, such as particle and sounds.
     */
    public static final Codec<BiomeSpecialEffects> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("fog_color", 0xC0D8FF).forGetter(BiomeSpecialEffects::getFogColor),
            Codec.INT.optionalFieldOf("water_color", 0x3F76E4).forGetter(BiomeSpecialEffects::getWaterColor),
            Codec.INT.optionalFieldOf("water_fog_color", 0x050533).forGetter(BiomeSpecialEffects::getWaterFogColor),
            Codec.INT.optionalFieldOf("sky_color", 0x78A7FF).forGetter(BiomeSpecialEffects::getSkyColor),
            Codec.INT.optionalFieldOf("foliage_color").forGetter(BiomeSpecialEffects::getFoliageColorOverride),
            Codec.INT.optionalFieldOf("grass_color").forGetter(BiomeSpecialEffects::getGrassColorOverride)
    ).apply(i, BiomeSpecialEffects::new));

    private final int fogColor, waterColor, waterFogColor, skyColor;
    private final Optional<Integer> foliageColorOverride, grassColorOverride;

    public BiomeSpecialEffects(int fogColor, int waterColor, int waterFogColor, int skyColor,
                               Optional<Integer> foliageColorOverride, Optional<Integer> grassColorOverride) {
        this.fogColor = fogColor;
        this.waterColor = waterColor;
        this.waterFogColor = waterFogColor;
        this.skyColor = skyColor;
        this.foliageColorOverride = foliageColorOverride;
        this.grassColorOverride = grassColorOverride;
    }

    public int getFogColor() { return fogColor; }
    public int getWaterColor() { return waterColor; }
    public int getWaterFogColor() { return waterFogColor; }
    public int getSkyColor() { return skyColor; }
    public Optional<Integer> getFoliageColorOverride() { return foliageColorOverride; }
    public Optional<Integer> getGrassColorOverride() { return grassColorOverride; }
}

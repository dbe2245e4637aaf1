package com.quadalia.worldgen;

import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.BiomeDictionary.Type;
import net.minecraftforge.common.BiomeManager;
import net.minecraftforge.common.BiomeManager.BiomeType;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * The Bear biomes: their registration, dictionary types and placement in the
 * overworld biome list.
 */
@Mod.EventBusSubscriber(modid = "quadalia")
public final class ModBiomes {
    private ModBiomes() {}

    /**
     * Registry names are set when the class loads, before onRegisterBiomes hands the biomes over.
     */
    public static final Biome BEAR_HABITAT = BiomeBear.habitat().setRegistryName("quadalia", "bear_habitat");
    public static final Biome BEAR_LANDS = BiomeBear.lands().setRegistryName("quadalia", "bear_lands");
    public static final Biome BEAR_DEEP_WOODS = BiomeBear.deepWoods().setRegistryName("quadalia", "bear_deep_woods");
    public static final Biome BEAR_CANDY_FIELDS = BiomeBear.candyFields().setRegistryName("quadalia", "bear_candy_fields");

    @SubscribeEvent
    public static void onRegisterBiomes(RegistryEvent.Register<Biome> event) {
        // The method is static on a class marked EventBusSubscriber, so it is called without an
        // instance.
        event.getRegistry().registerAll(BEAR_HABITAT, BEAR_LANDS, BEAR_DEEP_WOODS, BEAR_CANDY_FIELDS);
    }

    /**
     * Tags the biomes in the BiomeDictionary, adds the habitat to the warm biome
     * list at weight 6 and allows players to spawn in it.
     */
    public static void settle() {
        BiomeDictionary.addTypes(BEAR_HABITAT, Type.PLAINS, Type.LUSH);
        BiomeDictionary.addTypes(BEAR_LANDS, Type.PLAINS, Type.RARE);
        BiomeDictionary.addTypes(BEAR_DEEP_WOODS, Type.FOREST, Type.DENSE, Type.SPOOKY, Type.RARE);
        BiomeDictionary.addTypes(BEAR_CANDY_FIELDS, Type.PLAINS, Type.HOT, Type.RARE);

        // Only the habitat enters a generation list; the other three are only tagged. Weight 6
        // counts against the other entries of the warm list.
        BiomeManager.addBiome(BiomeType.WARM, new BiomeManager.BiomeEntry(BEAR_HABITAT, 6));
        BiomeManager.addSpawnBiome(BEAR_HABITAT);
    }
}

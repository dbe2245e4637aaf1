package com.quadalia.client;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;
import com.quadalia.worldgen.BearTeleporter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only colour handlers. While the player is in the Bear Dimension,
 * bear grass and tufts take the biome grass colour and bear leaves the
 * biome foliage colour; everywhere else they stay untinted.
 */
@Mod.EventBusSubscriber(modid = "quadalia", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class BearBlockColors {
    private static final int UNCHANGED = 0xFFFFFF; // x*255/255 == x, so multiplying by white is a no-op

    private static boolean inBearDimension() {
        // The level is null while no world is loaded, for example on the title screen.
        ClientLevel level = Minecraft.getInstance().level;
        // ResourceKey instances are interned, so comparing by reference works here.
        return level != null && level.dimension() == BearTeleporter.BEAR_DIMENSION;
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // The tint index is ignored, so every tinted face gets the same colour. Without a level or
        // position, or outside the Bear Dimension, the result is white.
        event.register(
                (state, level, pos, tint) -> (level != null && pos != null && inBearDimension()) ? BiomeColors.getAverageGrassColor(level, pos) : UNCHANGED,
                ModBlocks.BEAR_GRASS.get(), ModBlocks.BEAR_TUFT.get());
        // Same rule as for grass, but uses the foliage colour map.
        event.register(
                (state, level, pos, tint) -> (level != null && pos != null && inBearDimension()) ? BiomeColors.getAverageFoliageColor(level, pos) : UNCHANGED,
                ModBlocks.BEAR_LEAVES.get());
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Items have no position to sample a biome from, so they stay untinted.
        event.register(
                (stack, tint) -> 0xFFFFFFFF,
                ModItems.BEAR_GRASS.get(), ModItems.BEAR_TUFT.get(), ModItems.BEAR_LEAVES.get());
    }
}

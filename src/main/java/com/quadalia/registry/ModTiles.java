package com.quadalia.registry;

import com.quadalia.tile.TileBearCollector;
import com.quadalia.tile.TileBearFurnace;
import com.quadalia.tile.TileBearGasPump;
import com.quadalia.tile.TileBearHarvester;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.GameRegistry;

/** Tile entity registration. The abstract bear cooker itself is not registered. */
public final class ModTiles {

    private ModTiles() {}

    public static void register() {
        register(TileBearFurnace.class,     "bear_furnace");
        register(TileBearGasPump.class,     "bear_gas_pump");
        register(TileBearCollector.class,   "bear_collector");
        register(TileBearHarvester.class,   "bear_harvester");
    }

    /**
     * Saved tile data is matched to a class by this "quadalia:path" name, so renaming a path
     * detaches tiles already placed in worlds.
     */
    private static void register(Class<? extends TileEntity> cls, String path) {
        GameRegistry.registerTileEntity(cls, new ResourceLocation("quadalia", path));
    }
}

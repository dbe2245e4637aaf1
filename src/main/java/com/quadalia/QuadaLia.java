package com.quadalia;

import com.quadalia.client.ClientSetup;
import com.quadalia.registry.ModBlockEntities;
import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModCreativeTabs;
import com.quadalia.registry.ModEntityTypes;
import com.quadalia.registry.ModFeatures;
import com.quadalia.registry.ModItems;
import com.quadalia.registry.ModMenus;
import com.quadalia.registry.ModRecipes;
import com.quadalia.registry.ModStructures;
import com.quadalia.worldgen.ModWorldGen;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * The mod's entry point, constructed by Forge when the mod loads. It hooks every registry onto the
 * mod event bus and wires the common setup. Forge-bus listeners (commands, world perks, spawners)
 * register themselves through @Mod.EventBusSubscriber.
 */
@Mod(QuadaLia.MODID)
public class QuadaLia {
    public static final String MODID = "quadalia";

    public QuadaLia() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Blocks first: the block items in ModItems look their blocks up when the item registry fires.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
        ModMenus.MENU_TYPES.register(modBus);
        ModRecipes.RECIPE_TYPES.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);
        ModEntityTypes.ENTITY_TYPES.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        ModFeatures.FEATURES.register(modBus);
        ModStructures.STRUCTURE_TYPES.register(modBus);
        ModStructures.STRUCTURE_PIECES.register(modBus);

        // Default attributes for the 14 living entity types, and where the enemy bear may spawn.
        modBus.addListener(ModEntityTypes::registerAttributes);
        modBus.addListener(ModEntityTypes::registerSpawnPlacements);

        modBus.addListener(this::commonSetup);
        // The client wiring (renderers, layers, menu screens, HUD layers), on the client only.
        if (FMLEnvironment.dist == Dist.CLIENT) ClientSetup.register(modBus);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // TerraBlender regions and surface rules read the registered blocks, so they wait for common setup.
        event.enqueueWork(() -> {
            ModWorldGen.register();
            ModWorldGen.registerSurfaceRules();
        });
    }
}

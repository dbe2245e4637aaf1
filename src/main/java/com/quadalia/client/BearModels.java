package com.quadalia.client;

import com.quadalia.item.ItemBearSpawnEgg;
import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;

import net.minecraft.block.BlockDoor;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.StateMap;
import net.minecraft.client.renderer.color.IItemColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Client model wiring: inventory models for every mod item, a state mapper
 * for the bear door, and the tint handler that colors the spawn eggs with
 * their base and spot colors.
 */
@Mod.EventBusSubscriber(modid = "quadalia", value = Side.CLIENT)
public final class BearModels
{
    private BearModels()
    {
    }

    @SubscribeEvent
    public static void onRegisterModels(ModelRegistryEvent event)
    {
        // Every item gets a metadata 0 inventory model named after its registry name, so the model
        // file must match that name.
        for (Item item : ModItems.all())
        {
            ModelLoader.setCustomModelResourceLocation(item, 0,
                    new ModelResourceLocation(item.getRegistryName(), "inventory"));
        }
        // The bear door's blockstate variants leave out the powered property.
        ModelLoader.setCustomStateMapper(ModBlocks.BEAR_DOOR,
                new StateMap.Builder()
                        .func_178442_a(BlockDoor.field_176522_N)
                        .func_178441_a());
    }

    @SubscribeEvent
    public static void onItemColors(ColorHandlerEvent.Item event)
    {
        // Only items in ModItems.SPAWN_EGGS receive this handler.
        event.getItemColors().func_186730_a(new IItemColor()
        {
            @Override
            public int func_186726_a(ItemStack stack, int tintIndex)
            {
                // Stacks of any other item get no tint.
                if (!(stack.func_77973_b() instanceof ItemBearSpawnEgg))
                    return 0xFFFFFF; // white: no tint
                ItemBearSpawnEgg egg = (ItemBearSpawnEgg) stack.func_77973_b();
                // Tint layer 0 takes the base color; every other layer index takes the spot color.
                return tintIndex == 0 ? egg.getBaseColor() : egg.getSpotColor();
            }
        }, ModItems.SPAWN_EGGS);
    }
}

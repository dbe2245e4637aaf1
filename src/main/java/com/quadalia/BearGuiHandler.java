/*
 * Maps a GUI id to a server container and a client screen for the block at the given coordinates.
 * The crafting id needs no tile entity. The other ids look up the tile at that position and give
 * null unless it is a TileBearCooker. Client screens come from the proxy, whose CommonProxy
 * version returns null.
 */
package com.quadalia;

import com.quadalia.inventory.ContainerBearCrafting;
import com.quadalia.inventory.ContainerBearGasPump;
import com.quadalia.registry.ModBlocks;
import com.quadalia.tile.TileBearCooker;
import com.quadalia.tile.TileBearGasPump;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ContainerFurnace;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/** 0 = cooker (furnace container), 1 = gas pump, 2 = crafting table */
public class BearGuiHandler implements IGuiHandler
{
    public static final int BEAR_FURNACE = 0;
    public static final int BEAR_GAS_PUMP = 1;
    public static final int BEAR_CRAFTING_TABLE = 2;

    @Override
    public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z)
    {
        BlockPos pos = new BlockPos(x, y, z);

        // The crafting container is built from the position and the registered block alone, so it
        // opens even when there is no tile entity there.
        if (id == BEAR_CRAFTING_TABLE)
            return new ContainerBearCrafting(player.field_71071_by, world, pos, ModBlocks.BEAR_CRAFTING_TABLE);

        TileEntity te = world.func_175625_s(pos);

        if (!(te instanceof TileBearCooker))
            return null;

        // Id 1 also requires the tile to be a TileBearGasPump; a plain cooker under this id falls
        // through to null.
        if (id == BEAR_GAS_PUMP && te instanceof TileBearGasPump)
            return new ContainerBearGasPump(player.field_71071_by, (TileBearGasPump) te);
        if (id == BEAR_FURNACE)
            return new ContainerFurnace(player.field_71071_by, (TileBearCooker) te);

        return null;
    }

    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z)
    {
        if (id == BEAR_CRAFTING_TABLE)
            return QuadaLia.proxy.craftingGui(player.field_71071_by, world, new BlockPos(x, y, z));

        // Ids other than 0 and 1 return null before any tile lookup; both of these ids get the
        // cooker screen from the proxy.
        if (id != BEAR_FURNACE && id != BEAR_GAS_PUMP)
            return null;

        TileEntity te = world.func_175625_s(new BlockPos(x, y, z));

        if (!(te instanceof TileBearCooker))
            return null;

        return QuadaLia.proxy.cookerGui(player.field_71071_by, (TileBearCooker) te);
    }
}

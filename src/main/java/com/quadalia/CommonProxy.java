package com.quadalia;

import com.quadalia.tile.TileBearCooker;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Server-side proxy: every hook is a no-op and the GUI hooks return null. */
public class CommonProxy
{
    /**
     * Lifecycle hooks are empty here, so calling them on a server changes nothing.
     */
    public void preInit() {}

    public void init() {}

    public void postInit() {}

    /** null on a server: there is no screen to open */
    public Object cookerGui(InventoryPlayer playerInventory, TileBearCooker cooker)
    {
        return null;
    }

    /** null on a server: there is no screen to open */
    public Object craftingGui(InventoryPlayer playerInventory, World world, BlockPos pos)
    {
        return null;
    }

    /**
     * Does nothing here, so it can be called on either side without a check.
     */
    public void shake(double x, double y, double z, float strength) {}
}

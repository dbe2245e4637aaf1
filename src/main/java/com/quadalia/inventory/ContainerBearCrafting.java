/*
 * A crafting grid that works as the stock workbench but stays open only while the block at its
 * position is still the block passed in and the player stays close. The constructor keeps the
 * world, position and block so the range check can run again each time it is asked.
 */
package com.quadalia.inventory;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ContainerWorkbench;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The vanilla crafting grid. It is the stock workbench apart from which
 * block keeps it in range.
 */
public class ContainerBearCrafting extends ContainerWorkbench {

    private final World world;
    private final BlockPos pos;
    private final Block block;

    public ContainerBearCrafting(InventoryPlayer playerInventory, World world, BlockPos pos, Block block) {
        super(playerInventory, world, pos);
        this.world = world;
        this.pos = pos;
        this.block = block;
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        // The block at pos must be that exact block instance, and the player's squared distance to
        // the block's centre must be at most 64, that is 8 blocks; a player 9 blocks away gives
        // 81, and the grid closes.
        return this.world.func_180495_p(this.pos).func_177230_c() == this.block
                && player.func_70092_e((double) this.pos.func_177958_n() + 0.5D, (double) this.pos.func_177956_o() + 0.5D,
                        (double) this.pos.func_177952_p() + 0.5D) <= 64.0D;
    }
}

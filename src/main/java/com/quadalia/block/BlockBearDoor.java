/*
 * A wooden door that drags along any doors of the same block standing directly left and right of
 * it, so paired doors open and close together. The base door logic toggles this door first. The
 * server then reads the resulting open state and facing and applies that open state to each
 * matching neighbour.
 */
package com.quadalia.block;

import com.quadalia.registry.ModItems;

import java.util.Random;

import net.minecraft.block.BlockDoor;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * A wooden door that also opens or closes the same doors directly beside it.
 */
public class BlockBearDoor extends BlockDoor
{
    public BlockBearDoor()
    {
        super(Material.field_151575_d);
        func_149672_a(SoundType.field_185848_a);
        func_149711_c(3.0F);
        func_149663_c("quadalia.bear_door");
        setRegistryName("quadalia", "bear_door");
        func_149649_H();
    }

    @Override
    public MapColor func_180659_g(IBlockState state, IBlockAccess world, BlockPos pos)
    {
        return MapColor.field_151676_q;
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
        EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ)
    {
        // The base class does the toggle. Neighbours are synced only when it reports the use as
        // handled, and only on the server.
        boolean handled = super.func_180639_a(world, pos, state, player, hand, facing, hitX, hitY, hitZ);

        if (handled && !world.field_72995_K)
        {
            // The state is read back after the toggle and completed with the other half's
            // properties, so open and facing are current even when the upper half was clicked.
            IBlockState current = func_176221_a(world.func_180495_p(pos), world, pos);
            boolean nowOpen = (Boolean) current.func_177229_b(field_176519_b);
            EnumFacing facing2 = (EnumFacing) current.func_177229_b(field_176520_a);

            // The two sides across the facing are checked. Each neighbour is set to the same open
            // state rather than toggled, so a door already in that state stays put.
            syncNeighbour(world, pos.func_177972_a(facing2.func_176735_f()), nowOpen);
            syncNeighbour(world, pos.func_177972_a(facing2.func_176746_e()), nowOpen);
        }

        return handled;
    }

    private void syncNeighbour(World world, BlockPos neighbour, boolean nowOpen)
    {
        // Any other block, including vanilla doors, is left alone.
        if (world.func_180495_p(neighbour).func_177230_c() != this)
            return;
        func_176512_a(world, neighbour, nowOpen);
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune)
    {
        // Only the lower half yields the door item, so breaking a two-block door drops one item.
        return state.func_177229_b(field_176523_O) == BlockDoor.EnumDoorHalf.UPPER ? Items.field_190931_a : ModItems.BEAR_DOOR;
    }

    @Override
    public ItemStack func_185473_a(World world, BlockPos pos, IBlockState state)
    {
        // Picking the block gives the door item.
        return new ItemStack(ModItems.BEAR_DOOR);
    }
}

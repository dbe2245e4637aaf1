package com.quadalia.block;

import com.quadalia.tile.TileBearCollector;
import com.quadalia.tile.TileBearHarvester;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * A machine that works for an inventory on any side of it. One class, two
 * kinds: a collector gathers drops into the chest, a harvester puts crops in it.
 */
public class BlockBearMachine extends BlockContainer
{
    public enum Kind
    {
        /**
         * Each help line is shown only when an inventory is found beside the machine.
         */
        COLLECTOR("Collecting drops into the chest"),
        HARVESTER("Harvesting crops into the chest");

        private final String help;

        Kind(String help)
        {
            this.help = help;
        }
    }

    private final Kind kind;

    public BlockBearMachine(String name, Kind kind)
    {
        super(Material.field_151573_f, MapColor.field_151665_m);
        this.kind = kind;
        func_149672_a(SoundType.field_185852_e);
        func_149711_c(2.0F);
        // The resistance is set on its own, separately from the 2.0 hardness.
        func_149752_b(10.0F);
        func_149663_c("quadalia." + name);
        setRegistryName("quadalia", name);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta)
    {
        // Any kind other than COLLECTOR gets a harvester tile.
        return kind == Kind.COLLECTOR ? new TileBearCollector() : new TileBearHarvester();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state)
    {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
        EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ)
    {
        // No GUI: an action bar line says what it does and whether a chest is beside it.
        if (!world.field_72995_K)
        {
            // The message is chosen fresh on each click, so placing or removing a chest shows up
            // straight away.
            player.func_146105_b(new TextComponentString(
                hasChest(world, pos) ? kind.help : "Needs a chest beside it"), true);
        }
        // Returns true on both sides, so the click is always consumed even without a chest.
        return true;
    }

    /** Whether an inventory sits beside this position. */
    public static boolean hasChest(World world, BlockPos pos)
    {
        return findChest(world, pos) != null;
    }

    /** The first neighbouring inventory found via the hopper helper, or null. */
    public static IInventory findChest(World world, BlockPos pos)
    {
        // Checks all six faces in EnumFacing.values() order, including up and down, and the first
        // inventory found wins. Any inventory the hopper helper returns counts, not only chests.
        for (EnumFacing side : EnumFacing.values())
        {
            BlockPos n = pos.func_177972_a(side);
            // Samples the centre of each neighbour, for example neighbour (4, 64, -2) gives (4.5,
            // 64.5, -1.5).
            IInventory inv = TileEntityHopper
                .func_145893_b(world, n.func_177958_n() + 0.5, n.func_177956_o() + 0.5, n.func_177952_p() + 0.5);
            if (inv != null)
                return inv;
        }
        return null;
    }
}

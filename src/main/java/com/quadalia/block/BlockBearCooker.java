/*
 * Gives each cooker block a horizontal facing and a lit flag, packs both into metadata, and routes
 * use, placement, breaking and comparator reads through the tile entity at the block's position.
 * Placement sets the facing from the placer and copies an item's custom name onto a
 * TileBearCooker. Using the block opens the GUI that a subclass names through guiId. Other code
 * switches the glow through setLit, which changes only the lit flag, and the light level follows
 * that flag. Breaking drops every stored stack before the base class clears the block.
 */
package com.quadalia.block;

import com.quadalia.QuadaLia;
import com.quadalia.tile.TileBearCooker;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.StatList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Base for the facing, lightable cooker blocks. Subclasses supply the GUI id and
 * the tile entity; opening, lighting, drops and comparator output live here.
 */
public abstract class BlockBearCooker extends BlockContainer
{
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    public static final PropertyBool LIT = PropertyBool.func_177716_a("lit");

    protected BlockBearCooker(String name, Material material, MapColor color)
    {
        super(material, color);
        func_149663_c("quadalia." + name);
        setRegistryName("quadalia", name);
        // Every new cooker starts facing north and unlit until placement sets the facing.
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH).func_177226_a(LIT, false));
    }

    /** The GUI a player gets when they use the block. */
    protected abstract int guiId();

    @Override
    protected BlockStateContainer func_180661_e()
    {
        return new BlockStateContainer(this, FACING, LIT);
    }

    @Override
    public IBlockState func_176203_a(int meta)
    {
        // The low three bits hold the facing index and bit 8 holds the lit flag, so meta 11 gives
        // index 3 with lit true.
        EnumFacing f = EnumFacing.func_82600_a(meta & 7);
        // A horizontal block cannot show an index on the vertical axis, so such an index falls
        // back to north.
        if (f.func_176740_k() == EnumFacing.Axis.Y)
            f = EnumFacing.NORTH;
        return func_176223_P().func_177226_a(FACING, f).func_177226_a(LIT, (meta & 8) != 0);
    }

    @Override
    public int func_176201_c(IBlockState state)
    {
        // This is the inverse of the decoding above. Horizontal facings have indices 2 to 5, so
        // they fit the low bits without touching the lit bit; a lit state with index 5 gives 13.
        return ((EnumFacing) state.func_177229_b(FACING)).func_176745_a()
            | (((Boolean) state.func_177229_b(LIT)).booleanValue() ? 8 : 0);
    }

    @Override
    public IBlockState func_185499_a(IBlockState state, Rotation rot)
    {
        return state.func_177226_a(FACING, rot.func_185831_a((EnumFacing) state.func_177229_b(FACING)));
    }

    @Override
    public IBlockState func_185471_a(IBlockState state, Mirror mirror)
    {
        return state.func_185907_a(mirror.func_185800_a((EnumFacing) state.func_177229_b(FACING)));
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing,
        float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer)
    {
        return func_176223_P()
            .func_177226_a(FACING, placer.func_174811_aO().func_176734_d())
            .func_177226_a(LIT, false);
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack)
    {
        // Writes the facing from the placer again, with flag 2, before the tile entity is read
        // below.
        world.func_180501_a(pos, state.func_177226_a(FACING, placer.func_174811_aO().func_176734_d()), 2);
        // A stack passes its display name to the tile only when the stack is named and the tile is
        // a TileBearCooker.
        if (stack.func_82837_s())
        {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof TileBearCooker)
                ((TileBearCooker) te).setCustomInventoryName(stack.func_82833_r());
        }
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
        // The client only reports success, and the opening happens on the server side.
        if (world.field_72995_K)
            return true;
        TileEntity te = world.func_175625_s(pos);
        // Without a TileBearCooker here, the use is not handled and no GUI opens.
        if (!(te instanceof TileBearCooker))
            return false;
        player.openGui(QuadaLia.INSTANCE, guiId(), world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        player.func_71029_a(StatList.field_188061_aa);
        return true;
    }

    /**
     * Lights or snuffs the block's visual heat. Leaves the stored block untouched
     * when nothing changed.
     */
    public static void setLit(World world, BlockPos pos, boolean lit)
    {
        IBlockState state = world.func_180495_p(pos);
        // A position holding any other block is ignored, because that block's state has no LIT
        // property.
        if (!(state.func_177230_c() instanceof BlockBearCooker))
            return;
        // Skipping an unchanged flag avoids writing the same state, and a needless block update,
        // on every call.
        if (((Boolean) state.func_177229_b(LIT)).booleanValue() == lit)
            return;

        // Only LIT changes; the facing stays as it was.
        world.func_180501_a(pos, state.func_177226_a(LIT, lit), 3);
    }

    // Gives off light while lit.
    @Override
    public int func_149750_m(IBlockState state)
    {
        // A lit cooker gives light level 13 and an unlit one gives none.
        return ((Boolean) state.func_177229_b(LIT)).booleanValue() ? 13 : 0;
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state)
    {
        TileEntity tile = world.func_175625_s(pos);
        // Each non-empty slot is dropped before the base class runs, because the base class
        // removes the tile entity and its stacks.
        if (tile instanceof IInventory)
        {
            IInventory inv = (IInventory) tile;
            for (int i = 0; i < inv.func_70302_i_(); ++i)
            {
                ItemStack stack = inv.func_70301_a(i);
                if (!stack.func_190926_b())
                    func_180635_a(world, pos, stack);
            }
            // Updates the comparator output around the block after the stacks are dropped.
            world.func_175666_e(pos, this);
        }
        super.func_180663_b(world, pos, state);
    }

    @Override
    public boolean func_149740_M(IBlockState state)
    {
        return true;
    }

    @Override
    public int func_180641_l(IBlockState state, World world, BlockPos pos)
    {
        TileEntity tile = world.func_175625_s(pos);
        // Comparator strength comes from how full the inventory is, and a block with no inventory
        // tile gives 0.
        return tile instanceof IInventory ? Container.func_94526_b((IInventory) tile) : 0;
    }
}

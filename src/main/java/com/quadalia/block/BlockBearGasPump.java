/*
 * A cooker that opens GUI 1 and keeps its state in a TileBearGasPump. It uses one fixed box larger
 * than its block space, so it reports itself as neither opaque nor a full cube and offers no solid
 * faces.
 */
package com.quadalia.block;

import com.quadalia.tile.TileBearGasPump;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * A cooker block with an oversized shape that is neither opaque nor a full cube.
 */
public class BlockBearGasPump extends BlockBearCooker
{
    /** Reaches past the block space: wider on every side and almost three blocks tall. */
    private static final AxisAlignedBB SHAPE = new AxisAlignedBB(-0.30D, 0.0D, -0.20D, 1.30D, 2.80D, 1.20D);

    public BlockBearGasPump()
    {
        super("bear_gas_pump", Material.field_151573_f, MapColor.field_151676_q);
        func_149672_a(SoundType.field_185852_e);
        func_149711_c(3.5F);
    }

    @Override
    protected int guiId()
    {
        return 1;
    }

    @Override
    public TileEntity func_149915_a(World world, int meta)
    {
        return new TileBearGasPump();
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos)
    {
        // The same box is returned for every state, facing included, so turning the pump does not
        // turn its outline.
        return SHAPE;
    }

    @Override
    public boolean func_149662_c(IBlockState state)
    {
        // The pump is not opaque, so neighbouring faces are not culled against it.
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state)
    {
        return false;
    }

    @Override
    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face)
    {
        // No face counts as a solid shape for blocks placed against it.
        return BlockFaceShape.UNDEFINED;
    }
}

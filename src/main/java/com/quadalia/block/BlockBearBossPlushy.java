/*
 * Decorative plush whose only state is a horizontal facing. The facing is stored in metadata, set
 * on placement to face the placer, and kept through rotation and mirroring. It has a small,
 * non-full bounding box, and using it only plays a sound.
 */
package com.quadalia.block;

import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Bear plush: using it plays a sound */
public class BlockBearBossPlushy extends BlockHorizontal
{
    // plush body bounding box
    private static final AxisAlignedBB SHAPE = new AxisAlignedBB(0.1875, 0.0, 0.375, 0.8125, 0.96875, 0.625);

    public BlockBearBossPlushy()
    {
        super(Material.field_151580_n, MapColor.field_151676_q);
        func_149672_a(SoundType.field_185854_g);
        func_149711_c(0.6F);
        func_149663_c("quadalia.bear_boss_plushy");
        setRegistryName("quadalia", "bear_boss_plushy");
        // The default state faces north, the same fallback that func_176203_a uses for vertical
        // indices.
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_185512_D, EnumFacing.NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e()
    {
        return new BlockStateContainer(this, field_185512_D);
    }

    @Override
    public IBlockState func_176203_a(int meta)
    {
        // Metadata is the facing index. The vertical indices 0 and 1 cannot come from placement
        // and fall back to north; horizontal indices round-trip through func_176201_c.
        EnumFacing facing = EnumFacing.func_82600_a(meta);
        if (facing.func_176740_k() == EnumFacing.Axis.Y) facing = EnumFacing.NORTH;
        return func_176223_P().func_177226_a(field_185512_D, facing);
    }

    @Override
    public int func_176201_c(IBlockState state)
    {
        return ((EnumFacing) state.func_177229_b(field_185512_D)).func_176745_a();
    }

    @Override
    public IBlockState func_185499_a(IBlockState state, Rotation rot)
    {
        return state.func_177226_a(field_185512_D, rot.func_185831_a(state.func_177229_b(field_185512_D)));
    }

    @Override
    public IBlockState func_185471_a(IBlockState state, Mirror mirror)
    {
        return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(field_185512_D)));
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer)
    {
        // Takes the opposite of the placer's horizontal facing so the plush looks back at the
        // player; a player looking south places a north-facing plush.
        return func_176223_P().func_177226_a(field_185512_D, placer.func_174811_aO().func_176734_d());
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos)
    {
        // The box spans 3/16 to 13/16 across x, 6/16 to 10/16 across z and 15.5/16 in height, and
        // the same box is returned for every state.
        return SHAPE;
    }

    @Override
    public boolean func_149662_c(IBlockState state)
    {
        // Not opaque, so faces of neighbouring blocks keep rendering around the small model.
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
        // UNDEFINED means no face of the plush counts as solid for blocks or items that attach to
        // faces.
        return BlockFaceShape.UNDEFINED;
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
    {
        // The sound plays on the server only, at volume 0.4 and pitch 2.0. Passing a null player
        // sends it to every nearby player, including the user. Returning true on both sides marks
        // the click as handled.
        if (!world.field_72995_K)
            world.func_184133_a(null, pos, SoundEvents.field_190031_ew, SoundCategory.BLOCKS, 0.4F, 2.0F);

        return true;
    }
}

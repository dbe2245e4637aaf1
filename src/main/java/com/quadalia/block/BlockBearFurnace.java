/*
 * A furnace-style cooker that opens GUI 0 and keeps its state in a TileBearFurnace. While lit, it
 * plays an occasional sound on the client and puts smoke and flame at its front face.
 */
package com.quadalia.block;

import com.quadalia.tile.TileBearFurnace;

import java.util.Random;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.SoundEvents;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BlockBearFurnace extends BlockBearCooker
{
    public BlockBearFurnace()
    {
        super("bear_furnace", Material.field_151576_e, MapColor.field_151676_q);
        func_149672_a(SoundType.field_185851_d);
        func_149711_c(3.5F);
    }

    @Override
    protected int guiId()
    {
        return 0;
    }

    @Override
    public TileEntity func_149915_a(World world, int meta)
    {
        return new TileBearFurnace();
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand)
    {
        // An unlit furnace gives no sound or particles.
        if (!((Boolean) state.func_177229_b(LIT)).booleanValue())
            return;

        double x = pos.func_177958_n() + 0.5D;
        double y = pos.func_177956_o();
        double z = pos.func_177952_p() + 0.5D;

        // About one call in ten plays the sound.
        if (rand.nextDouble() < 0.1D)
        {
            world.func_184134_a(x, y, z, SoundEvents.field_187652_bv,
                SoundCategory.BLOCKS, 1.0F, 1.0F, false);
        }

        EnumFacing facing = (EnumFacing) state.func_177229_b(FACING);
        EnumFacing.Axis axis = facing.func_176740_k();
        // The jitter lies in [-0.3, 0.3) and spreads the particles along the face.
        double jitter = rand.nextDouble() * 0.6D - 0.3D;
        // On the facing's axis the point sits 0.52 from centre, just outside the face. Facing
        // north gives sz = -0.52 and a jittered sx.
        double sx = axis == EnumFacing.Axis.X ? facing.func_82601_c() * 0.52D : jitter;
        // The height is random within the lower 6/16 of the block.
        double sy = rand.nextDouble() * 6.0D / 16.0D;
        double sz = axis == EnumFacing.Axis.Z ? facing.func_82599_e() * 0.52D : jitter;

        // Smoke and flame share one point and have no velocity.
        world.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, x + sx, y + sy, z + sz, 0.0D, 0.0D, 0.0D);
        world.func_175688_a(EnumParticleTypes.FLAME, x + sx, y + sy, z + sz, 0.0D, 0.0D, 0.0D);
    }
}

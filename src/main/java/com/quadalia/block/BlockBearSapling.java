package com.quadalia.block;

import com.quadalia.worldgen.WorldGenBearTree;

import java.util.Random;

import net.minecraft.block.BlockBush;
import net.minecraft.block.IGrowable;
import net.minecraft.block.SoundType;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenerator;

/**
 * A bear sapling. Random ticks grow it when the light above it is bright
 * enough, and IGrowable/bonemeal grow it on demand. Growth runs in two
 * stages: the first sets the {@code stage} state to 1, the second swaps the
 * sapling out for a {@link WorldGenBearTree}.
 */
public class BlockBearSapling extends BlockBush implements IGrowable
{
    /** 0 = newly planted sapling, 1 = ready to grow into a bear tree. */
    public static final PropertyInteger STAGE = PropertyInteger.func_177719_a("stage", 0, 1);

    /** Selection box for the sapling model. */
    private static final AxisAlignedBB SHAPE = new AxisAlignedBB(0.125, 0.0, 0.1875, 0.6875, 0.75, 0.75);

    public BlockBearSapling()
    {
        super();
        func_149672_a(SoundType.field_185850_c);
        func_149711_c(0.0F);
        func_149675_a(true);
        func_149663_c("quadalia.bear_sapling");
        setRegistryName("quadalia", "bear_sapling");
        // Placed saplings start at stage 0, so two growth steps are needed before a tree appears.
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(STAGE, 0));
    }

    @Override
    protected BlockStateContainer func_180661_e()
    {
        return new BlockStateContainer(this, STAGE);
    }

    @Override
    public IBlockState func_176203_a(int meta)
    {
        // Masking with 1 keeps any metadata inside the 0..1 stage range; metadata 3 decodes as
        // stage 1.
        return func_176223_P().func_177226_a(STAGE, meta & 1);
    }

    @Override
    public int func_176201_c(IBlockState state)
    {
        return state.func_177229_b(STAGE);
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos)
    {
        return SHAPE;
    }

    /**
     * Server side only: with a light level of at least 9 above the sapling,
     * one random tick in seven advances its growth.
     */
    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand)
    {
        if (world.field_72995_K)
            return;
        super.func_180650_b(world, pos, state, rand);

        // Light is read at the block above the sapling; at level 9 or more each random tick has a
        // 1 in 7 chance to grow it.
        if (world.func_175671_l(pos.func_177984_a()) >= 9 && rand.nextInt(7) == 0)
            grow(world, pos, state, rand);
    }

    public void grow(World world, BlockPos pos, IBlockState state, Random rand)
    {
        // A stage-0 call only advances the stage, so random ticks and bonemeal both need two
        // successful steps per tree.
        if (state.func_177229_b(STAGE) == 0)
        {
            world.func_180501_a(pos, state.func_177226_a(STAGE, 1), 4);
            return;
        }
        WorldGenerator tree = new WorldGenBearTree(true);
        IBlockState air = Blocks.field_150350_a.func_176223_P();
        // The sapling is replaced by air first so the generator finds its position empty; the
        // saved state is put back if generation fails.
        world.func_180501_a(pos, air, 4);
        if (!tree.func_180709_b(world, rand, pos))
            world.func_180501_a(pos, state, 4); // no room — stay a sapling for another try
    }

    @Override
    public boolean func_176473_a(World world, BlockPos pos, IBlockState state, boolean isClient)
    {
        // Bonemeal can always be used, including at stage 1, where a successful use attempts the
        // tree.
        return true;
    }

    @Override
    public boolean func_180670_a(World world, Random rand, BlockPos pos, IBlockState state)
    {
        // Each bonemeal use succeeds 45% of the time, drawn from the world's random rather than
        // rand.
        return world.field_73012_v.nextFloat() < 0.45;
    }

    @Override
    public void func_176474_b(World world, Random rand, BlockPos pos, IBlockState state)
    {
        grow(world, pos, state, rand);
    }
}

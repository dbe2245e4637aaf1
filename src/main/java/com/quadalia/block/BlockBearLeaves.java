/*
 * A leaves block that, when used with an empty hand, plays a rustle and particles and then rolls a
 * loot table on the server, dropping at most one stack. It also marks itself as non-opaque and
 * cut-out rendered, and off-limits for spawning. It hides faces between like leaves unless fancy
 * graphics are on.
 */
package com.quadalia.block;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Leaves that can be shaken with an empty hand for a chance at sticks, an apple,
 * a sapling or candy. Mobs cannot spawn on them.
 */
public class BlockBearLeaves extends Block
{
    public BlockBearLeaves()
    {
        super(Material.field_151584_j, MapColor.field_151669_i);
        func_149672_a(SoundType.field_185850_c);
        func_149711_c(0.2F);
        func_149663_c("quadalia.bear_leaves");
        setRegistryName("quadalia", "bear_leaves");
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
        EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ)
    {
        // Only an empty hand shakes the leaves.
        if (!player.func_184586_b(hand).func_190926_b())
            return false;

        // The client only reports success, and the roll and drops happen on the server.
        if (world.field_72995_K)
            return true;

        world.func_184133_a(null, pos, SoundEvents.field_187571_bR, SoundCategory.BLOCKS, 0.8F, 1.2F);
        // The particles go out through the server world, as twelve block-crack particles drawn
        // from this block's state.
        if (world instanceof WorldServer)
        {
            ((WorldServer) world).func_175739_a(EnumParticleTypes.BLOCK_CRACK,
                pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.2D, pos.func_177952_p() + 0.5D,
                12, 0.3D, 0.2D, 0.3D, 0.02D, Block.func_176210_f(state));
        }

        // A roll from 0 to 99 picks one outcome: 0-17 gives one or two sticks, 18-29 an apple,
        // 30-37 a sapling, 38-42 candy, and 43-99 nothing. That means 57 rolls in 100 drop
        // nothing, and a roll of 35 gives a sapling.
        int roll = world.field_73012_v.nextInt(100);
        ItemStack drop = ItemStack.field_190927_a;
        if (roll < 18)
            drop = new ItemStack(ModItems.BEAR_STICK, 1 + world.field_73012_v.nextInt(2));
        else if (roll < 30)
            drop = new ItemStack(Items.field_151034_e);
        else if (roll < 38)
            drop = new ItemStack(ModBlocks.BEAR_SAPLING);
        else if (roll < 43)
            drop = new ItemStack(ModBlocks.BEAR_CANDY);

        // The drop sound plays only when something was spawned.
        if (!drop.func_190926_b())
        {
            func_180635_a(world, pos, drop);
            world.func_184133_a(null, pos, SoundEvents.field_187638_cR, SoundCategory.BLOCKS, 0.6F, 1.6F);
        }
        // Shaking counts as handled even when the roll gave nothing.
        return true;
    }

    @Override
    public boolean func_149662_c(IBlockState state)
    {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state)
    {
        return false;
    }

    @Override
    public boolean func_176214_u(IBlockState state)
    {
        return false;
    }

    @Override
    public boolean canCreatureSpawn(IBlockState state, IBlockAccess world, BlockPos pos,
        EntityLiving.SpawnPlacementType type)
    {
        return false;
    }

    @Override
    public BlockRenderLayer func_180664_k()
    {
        // Cut-out rendering lets the transparent pixels of the texture show through.
        return BlockRenderLayer.CUTOUT_MIPPED;
    }

    /**
     * With fancy graphics every face is drawn; otherwise faces touching another
     * of these leaves are hidden.
     */
    @Override
    @SideOnly(Side.CLIENT)
    public boolean func_176225_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side)
    {
        return Minecraft.func_71410_x().field_71474_y.field_74347_j
            || world.func_180495_p(pos.func_177972_a(side)).func_177230_c() != this;
    }
}

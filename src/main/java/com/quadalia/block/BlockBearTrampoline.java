/*
 * Replaces fall damage with a bounce: landing with downward speed reflects and amplifies it.
 * Standing on the block without sneaking adds a small hop each step.
 */
package com.quadalia.block;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The Bear Trampoline. Falling on it converts impact into an upward bounce;
 * non-sneaking entities walking on it get a small upward push.
 */
public class BlockBearTrampoline extends Block
{
    public BlockBearTrampoline()
    {
        super(Material.field_151580_n, MapColor.field_151676_q);
        func_149672_a(SoundType.field_185854_g);
        func_149711_c(0.6F);
        func_149663_c("quadalia.bear_trampoline");
        setRegistryName("quadalia", "bear_trampoline");
    }

    @Override
    public void func_180658_a(World world, BlockPos pos, Entity entity, float fallDistance)
    {
        // Negates fall damage entirely.
    }

    @Override
    public void func_176216_a(World world, Entity entity)
    {
        // Reflects downward speed: at -1.0 a living entity leaves at 1.0 * 1.35 + 0.55 = 1.9,
        // anything else at 1.45; zero or upward speed goes to the base handling.
        if (entity.field_70181_x < 0.0D)
        {
            double bounce = entity instanceof EntityLivingBase ? 1.35D : 0.9D;
            entity.field_70181_x = -entity.field_70181_x * bounce + 0.55D;
            // Flags the changed velocity so it is propagated.
            entity.field_70160_al = true;
            if (!world.field_72995_K)
                world.func_184133_a(null, entity.func_180425_c(), SoundEvents.field_187884_fr,
                        SoundCategory.BLOCKS, 1.0F, 1.6F);
        }
        else
        {
            super.func_176216_a(world, entity);
        }
    }

    @Override
    public void func_176199_a(World world, BlockPos pos, Entity entity)
    {
        // Only grounded, non-sneaking entities that are not already rising get the 0.42 push, so
        // sneaking lets a player stand still on it.
        if (!entity.func_70093_af() && entity.field_70181_x <= 0.0D && entity.field_70122_E)
        {
            entity.field_70181_x += 0.42D;
            entity.field_70160_al = true;
        }
        super.func_176199_a(world, pos, entity);
    }
}

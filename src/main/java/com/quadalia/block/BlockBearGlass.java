/*
 * A glass block with its own sound, hardness and names that refuses mob spawning on top of it.
 */
package com.quadalia.block;

import net.minecraft.block.BlockGlass;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/**
 * Glass that no creature can spawn on.
 */
public class BlockBearGlass extends BlockGlass
{
    public BlockBearGlass()
    {
        super(Material.field_151592_s, false);
        func_149672_a(SoundType.field_185853_f);
        func_149711_c(0.3F);
        func_149663_c("quadalia.bear_glass");
        setRegistryName("quadalia", "bear_glass");
    }

    @Override
    public boolean canCreatureSpawn(IBlockState state, IBlockAccess world, BlockPos pos,
        EntityLiving.SpawnPlacementType type)
    {
        // Every spawn placement type is refused, whatever the state.
        return false;
    }
}

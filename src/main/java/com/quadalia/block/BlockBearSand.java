/*
 * A falling sand block with its own sound, hardness and names. It gives its own colour for the
 * falling dust and uses the same map colour as the furnace.
 */
package com.quadalia.block;

import net.minecraft.block.BlockFalling;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/**
 * Sand that falls like the vanilla kind.
 */
public class BlockBearSand extends BlockFalling
{
    public BlockBearSand()
    {
        super(Material.field_151595_p);
        func_149672_a(SoundType.field_185855_h);
        func_149711_c(0.5F);
        func_149663_c("quadalia.bear_sand");
        setRegistryName("quadalia", "bear_sand");
    }

    @Override
    public int func_189876_x(IBlockState state)
    {
        // Colour of the falling dust particles.
        return 0xE8961C;
    }

    @Override
    public MapColor func_180659_g(IBlockState state, IBlockAccess world, BlockPos pos)
    {
        // The map colour does not depend on state or position.
        return MapColor.field_151676_q;
    }
}

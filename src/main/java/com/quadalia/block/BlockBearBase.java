/*
 * Base block whose constructor sets sound, hardness, translation key and registry name under the
 * quadalia namespace in one call. It adds a chainable resistance setter and a plant rule for two
 * materials.
 */
package com.quadalia.block;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.common.EnumPlantType;
import net.minecraftforge.common.IPlantable;

/** Shared setup for simple blocks */
public class BlockBearBase extends Block
{
    public BlockBearBase(String name, Material material, MapColor mapColor, SoundType sound, float hardness)
    {
        super(material, mapColor);
        func_149672_a(sound);
        func_149711_c(hardness);
        func_149663_c("quadalia." + name);
        setRegistryName("quadalia", name);
    }

    /** the given value is scaled by 5/3 before it is passed to the vanilla resistance setter */
    public BlockBearBase withResistance(float resistance)
    {
        // Example: withResistance(6) passes 10. Returning this lets the call be chained onto the
        // constructor.
        func_149752_b(resistance * 5.0F / 3.0F);
        return this;
    }

    @Override
    public boolean canSustainPlant(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side, IPlantable plantable)
    {
        Material m = state.func_185904_a();

        // Blocks of the two checked materials accept only Plains and Cave plants, replacing the
        // inherited answer; every other material defers to the default in Block.
        if (m != Material.field_151577_b && m != Material.field_151578_c)
            return super.canSustainPlant(state, world, pos, side, plantable);

        EnumPlantType type = plantable.getPlantType(world, pos);
        return type == EnumPlantType.Plains || type == EnumPlantType.Cave;
    }
}

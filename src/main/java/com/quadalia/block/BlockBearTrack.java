package com.quadalia.block;

import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;

/**
 * A bear track block that can be laid along any axis, like a log.
 */
public class BlockBearTrack extends BlockRotatedPillar
{
    public BlockBearTrack()
    {
        // Axis handling and placement orientation come from BlockRotatedPillar, so this block
        // needs no state code of its own.
        super(Material.field_151573_f, MapColor.field_151665_m);
        func_149672_a(SoundType.field_185852_e);
        func_149711_c(1.2F);
        func_149752_b(10.0F);
        func_149663_c("quadalia.bear_track");
        setRegistryName("quadalia", "bear_track");
    }
}

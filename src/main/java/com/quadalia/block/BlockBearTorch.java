package com.quadalia.block;

import net.minecraft.block.BlockTorch;
import net.minecraft.block.SoundType;

/**
 * A bear torch. Vanilla torch placement rules and particles apply.
 */
public class BlockBearTorch extends BlockTorch
{
    public BlockBearTorch()
    {
        super();
        // Placement, particles and other behavior come from the vanilla torch; only the settings
        // below differ.
        func_149672_a(SoundType.field_185848_a);
        func_149711_c(0.0F);
        func_149715_a(0.93333334F);
        func_149663_c("quadalia.bear_torch");
        setRegistryName("quadalia", "bear_torch");
    }
}

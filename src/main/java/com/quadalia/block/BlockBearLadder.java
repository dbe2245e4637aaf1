package com.quadalia.block;

import net.minecraft.block.BlockLadder;
import net.minecraft.block.SoundType;

/**
 * A ladder with its own sound, hardness and name. Climb it like any ladder.
 */
public class BlockBearLadder extends BlockLadder
{
    public BlockBearLadder()
    {
        // Only sound, hardness and names are set. Climbing comes from BlockLadder.
        func_149672_a(SoundType.field_185857_j);
        func_149711_c(0.4F);
        func_149663_c("quadalia.bear_ladder");
        setRegistryName("quadalia", "bear_ladder");
    }
}

/*
 * A falling block that drops like sand, with a codec built straight from its properties
 * constructor and a fixed dust colour for its particles.
 */
package com.quadalia.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BearSandBlock extends FallingBlock {

    public static final MapCodec<BearSandBlock> CODEC = simpleCodec(BearSandBlock::new);

    @Override
    protected MapCodec<? extends FallingBlock> codec() {
        return CODEC;
    }

    public BearSandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        // Packed 0xRRGGBB colour used for the dust particles.
        return 0xE8961C;
    }
}

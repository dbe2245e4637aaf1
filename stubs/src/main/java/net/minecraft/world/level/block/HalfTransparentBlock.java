// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class HalfTransparentBlock extends Block {
    public static final MapCodec<HalfTransparentBlock> CODEC = simpleCodec(HalfTransparentBlock::new);

    public HalfTransparentBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override protected MapCodec<? extends HalfTransparentBlock> codec() { return CODEC; }
}

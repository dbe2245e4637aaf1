// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.color.block;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Block tint handlers by block. */
public class BlockColors {
    private final Map<Block, BlockColor> blockColors = new IdentityHashMap<>();

    public void register(BlockColor color, Block... blocks) {
        for (Block b : blocks) blockColors.put(b, color);
    }

    /** The tint of a face of this state, or -1 (no tint) when no handler is registered for its block. */
    public int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        BlockColor color = blockColors.get(state.getBlock());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }

    /** Stand-in accessor: whether a block has a handler. */
    public boolean has(Block block) {
        return blockColors.containsKey(block);
    }
}

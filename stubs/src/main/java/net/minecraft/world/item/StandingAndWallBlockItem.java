// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item;

import java.util.Map;


import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Places the standing block on the attachment face, else the wall block (torches, signs...). */
public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Item.Properties properties, Direction attachmentDirection) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        // The wall block is put into the block-to-item map at construction here; in the game that
        // mapping is made only through registerBlocks.
        if (wallBlock != null) BY_BLOCK.put(wallBlock, this);
    }

    protected boolean canPlace(Level level, BlockState state, BlockPos pos) {
        return state.canSurvive(level, pos);
    }

    
    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        BlockState wallState = wallBlock.getStateForPlacement(context);
        BlockState chosen = null;
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        for (Direction dir : context.getNearestLookingDirections()) {
            if (dir == attachmentDirection.getOpposite()) continue;
            BlockState candidate = dir == attachmentDirection ? getBlock().getStateForPlacement(context) : wallState;
            if (candidate != null && canPlace(level, candidate, pos)) {
                chosen = candidate;
                break;
            }
        }
        return chosen != null && level.isUnobstructed(chosen, pos, CollisionContext.empty()) ? chosen : null;
    }

    @Override
    public void registerBlocks(Map<Block, Item> map, Item item) {
        super.registerBlocks(map, item);
        map.put(wallBlock, item);
    }
}

package com.quadalia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A door that moves a neighbouring door of the same block along with it, so two of
 * them side by side act as a double door.
 */
public class BearDoorBlock extends DoorBlock {

    public BearDoorBlock(BlockBehaviour.Properties properties, BlockSetType type) {
        super(type, properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        InteractionResult result = super.useWithoutItem(state, level, pos, player, hit);
        // Mirroring happens only on the server and only when the door actually toggled.
        if (level.isClientSide() || !result.consumesAction()) {
            return result;
        }

        // Re-read after super, which has already flipped OPEN.
        BlockState now = level.getBlockState(pos);
        boolean openNow = now.getValue(OPEN);
        Direction facing = now.getValue(FACING);

        // A paired door sits to either side of this one. Mirror the new state onto
        // whichever of them is this same block.
        syncNeighbor(level, player, pos.relative(facing.getCounterClockWise()), openNow);
        syncNeighbor(level, player, pos.relative(facing.getClockWise()), openNow);

        return result;
    }

    private void syncNeighbor(Level level, Player player, BlockPos neighborPos, boolean open) {
        BlockState neighbor = level.getBlockState(neighborPos);
        if (neighbor.getBlock() == this) {
            // setOpen sets the neighbour to the given value, so both doors end up matching rather
            // than each toggling.
            setOpen(player, level, neighbor, neighborPos, open);
        }
    }
}

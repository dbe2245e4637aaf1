/*
 * Builds either a collector or a harvester block entity according to the Kind fixed at
 * construction, and on the server hands back a ticker that runs that entity's static tick; the
 * client gets no ticker. Right-clicking on the server checks the six neighbouring positions for a
 * container through the hopper lookup and shows the kind's help line in the action bar, or a
 * prompt to add a chest when none is found.
 */
package com.quadalia.block;

import com.quadalia.block.entity.BearCollectorBlockEntity;
import com.quadalia.block.entity.BearHarvesterBlockEntity;
import com.quadalia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Collector and Harvester, working into a chest beside them. Only the block entity
 * differs between the two kinds.
 */
public class BearMachineBlock extends Block implements EntityBlock {

    public enum Kind {
        COLLECTOR("Collecting drops into the chest"),
        HARVESTER("Harvesting crops into the chest");

        /**
         * Action-bar text shown on use when a container sits beside the block.
         */
        private final String help;

        Kind(String help) {
            this.help = help;
        }
    }

    private final Kind kind;

    public BearMachineBlock(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Any kind other than COLLECTOR gets the harvester entity, so a new Kind constant would
        // silently become a harvester here.
        return kind == Kind.COLLECTOR
                ? new BearCollectorBlockEntity(pos, state)
                : new BearHarvesterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> blockEntityType) {
        // Returning null on the client means the machines only ever run server-side.
        if (level.isClientSide) {
            return null;
        }
        if (kind == Kind.COLLECTOR) {
            return ticker(blockEntityType, ModBlockEntities.BEAR_COLLECTOR.get(),
                    (lvl, pos, st, be) -> BearCollectorBlockEntity.tick(lvl, pos, st, be));
        }
        return ticker(blockEntityType, ModBlockEntities.BEAR_HARVESTER.get(),
                (lvl, pos, st, be) -> BearHarvesterBlockEntity.tick(lvl, pos, st, be));
    }

    /** Picks the ticker only when {@code given} is exactly the type we're run for. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <A extends BlockEntity, E extends BlockEntity> BlockEntityTicker<A> ticker(
            BlockEntityType<A> given, BlockEntityType<E> wanted, BlockEntityTicker<? super E> job) {
        // The identity check proves at runtime that A and E are the same type, which the compiler
        // cannot, hence the cast through the raw type; for any other type, null means nothing
        // ticks.
        return given == wanted ? (BlockEntityTicker<A>) (BlockEntityTicker) job : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide) {
            // The client reports success at once so the hand swings, leaving the container scan to
            // the server.
            return InteractionResult.sidedSuccess(true);
        }

        // Tell the player whether a chest was found beside the block.
        boolean hasChest = false;
        // Direction.values() includes UP and DOWN, so a chest above or below also counts.
        for (Direction side : Direction.values()) {
            if (HopperBlockEntity.getContainerAt(level, pos.relative(side)) != null) {
                hasChest = true;
                break;
            }
        }

        player.displayClientMessage(Component.literal(
                hasChest ? kind.help : "Needs a chest beside it"), true);
        return InteractionResult.sidedSuccess(false);
    }
}

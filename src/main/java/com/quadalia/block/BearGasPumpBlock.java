package com.quadalia.block;

import com.mojang.serialization.MapCodec;
import com.quadalia.block.entity.BearGasPumpBlockEntity;
import com.quadalia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The gas pump block: a furnace-style machine that turns its input into bear gas through the
 * gas-pumping recipes ({@link BearGasPumpBlockEntity}). The pump is taller and wider than one
 * block.
 */
public class BearGasPumpBlock extends AbstractFurnaceBlock {

    /** simpleCodec builds the block from its Properties alone. */
    public static final MapCodec<BearGasPumpBlock> CODEC = simpleCodec(BearGasPumpBlock::new);

    /**
     * The pump's body: from -0.3 to 1.3 across, -0.2 to 1.2 deep and 2.8 blocks tall, in
     * sixteenths.
     */
    private static final VoxelShape SHAPE = box(-4.8, 0.0, -3.2, 20.8, 44.8, 19.2);

    public BearGasPumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends AbstractFurnaceBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BearGasPumpBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> blockEntityType) {
        // Server only, as for a furnace.
        return createFurnaceTicker(level, blockEntityType, ModBlockEntities.BEAR_GAS_PUMP.get());
    }

    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        if (level.getBlockEntity(pos) instanceof BearGasPumpBlockEntity pump) {
            player.openMenu(pump);
            player.awardStat(Stats.INTERACT_WITH_FURNACE);
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same box for every facing, as the body is nearly square.
        return SHAPE;
    }
}

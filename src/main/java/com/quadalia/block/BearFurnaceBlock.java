package com.quadalia.block;

import com.mojang.serialization.MapCodec;
import com.quadalia.block.entity.BearFurnaceBlockEntity;
import com.quadalia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Bear Furnace block: a furnace that faces its placer, glows while LIT and opens the bear
 * furnace menu. The smelting itself runs in {@link BearFurnaceBlockEntity}.
 */
public class BearFurnaceBlock extends AbstractFurnaceBlock {

    /** simpleCodec builds the block from its Properties alone. */
    public static final MapCodec<BearFurnaceBlock> CODEC = simpleCodec(BearFurnaceBlock::new);

    public BearFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends AbstractFurnaceBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BearFurnaceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> blockEntityType) {
        // Server only; the furnace ticker burns fuel, cooks and keeps LIT in step.
        return createFurnaceTicker(level, blockEntityType, ModBlockEntities.BEAR_FURNACE.get());
    }

    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        // The block entity is its own menu provider; anything else at this spot opens nothing.
        if (level.getBlockEntity(pos) instanceof BearFurnaceBlockEntity furnace) {
            player.openMenu(furnace);
            player.awardStat(Stats.INTERACT_WITH_FURNACE);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only a burning furnace crackles and smokes.
        if (!state.getValue(LIT)) {
            return;
        }

        double x = pos.getX() + 0.5;
        double y = pos.getY();
        double z = pos.getZ() + 0.5;

        // One crackle in ten display ticks.
        if (random.nextDouble() < 0.1) {
            level.playLocalSound(x, y, z, SoundEvents.FURNACE_FIRE_CRACKLE, SoundSource.BLOCKS, 1.0F, 1.0F, false);
        }

        // Flame and smoke come out of the front face, at a random spot along it and in its lower
        // six pixels.
        Direction facing = state.getValue(FACING);
        Direction.Axis axis = facing.getAxis();
        double jitter = random.nextDouble() * 0.6 - 0.3;
        double sx = axis == Direction.Axis.X ? facing.getStepX() * 0.52 : jitter;
        double sy = random.nextDouble() * 6.0 / 16.0;
        double sz = axis == Direction.Axis.Z ? facing.getStepZ() * 0.52 : jitter;

        level.addParticle(ParticleTypes.SMOKE, x + sx, y + sy, z + sz, 0.0, 0.0, 0.0);
        level.addParticle(ParticleTypes.FLAME, x + sx, y + sy, z + sz, 0.0, 0.0, 0.0);
    }
}

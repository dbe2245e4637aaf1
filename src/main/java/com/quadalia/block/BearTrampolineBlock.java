package com.quadalia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A block that bounces entities landing on it and deals no fall damage. The bounce
 * is applied in {@code updateEntityAfterFallOn}.
 */
public class BearTrampolineBlock extends Block {

    public BearTrampolineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Not calling super is what skips the fall damage.
     */
    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // No fall damage.
    }

    @Override
    public void updateEntityAfterFallOn(BlockGetter level, Entity entity) {
        Vec3 velocity = entity.getDeltaMovement();

        // Only downward motion bounces; otherwise the normal landing applies.
        if (velocity.y < 0.0) {
            // Reflect the fall with an extra lift; living entities rebound harder.
            double bounce = entity instanceof LivingEntity ? 1.35 : 0.9;
            double up = 0.55;
            // A living entity landing at -1.0 leaves at 1.0 × 1.35 + 0.55 = 1.9; a non-living one
            // leaves at 1.45.
            entity.setDeltaMovement(velocity.x, -velocity.y * bounce + up, velocity.z);
            // hasImpulse makes the velocity change take effect.
            entity.hasImpulse = true;

            // The sound plays only on the server; a null player means every nearby player hears
            // it.
            if (!entity.level().isClientSide) {
                entity.level().playSound(null, entity.blockPosition(),
                        SoundEvents.SLIME_BLOCK_PLACE, SoundSource.BLOCKS, 1.0F, 1.6F);
            }
            return;
        }

        // Not moving downward: the ordinary landing.
        super.updateEntityAfterFallOn(level, entity);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Sneaking suppresses the hop, and it only applies when grounded and not rising.
        if (!entity.isSuppressingBounce() && entity.getDeltaMovement().y <= 0.0 && entity.onGround()) {
            // Entities walking on it get a small upward hop.
            entity.setDeltaMovement(entity.getDeltaMovement().add(0.0, 0.42, 0.0));
            entity.hasImpulse = true;
        }
        super.stepOn(level, pos, state, entity);
    }
}

/*
 * Pulls item entities lying near the block into a container beside it, on the server only. tick
 * checks the side and the game time first, then asks findChest for a neighbouring container. It
 * offers each eligible item to that container through the hopper insertion helper and writes back
 * whatever did not fit. A sound and a particle burst mark only the first successful transfer in
 * each run.
 */
package com.quadalia.block.entity;

import com.quadalia.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The bear collector. Every ten ticks it scans a six-block radius and
 * pulls loose item entities into the first inventory found next to it.
 */
public class BearCollectorBlockEntity extends BlockEntity {

    /**
     * inflate grows the one-block box by 6 on every side, so the scan covers a 13×13×13 cube
     * centred on the block.
     */
    private static final double RANGE = 6.0;
    private static final int EVERY = 10;

    public BearCollectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BEAR_COLLECTOR.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BearCollectorBlockEntity be) {
        // The modulo gate lets the body run only on game times 0, 10, 20 and so on.
        if (level.isClientSide || level.getGameTime() % EVERY != 0) return;

        // No adjacent inventory, nothing to do.
        Container target = be.findChest(level, pos);
        if (target == null) return;

        // Items still under pickup delay, such as a stack that was just dropped, are left alone
        // until the delay ends.
        List<ItemEntity> loose = level.getEntitiesOfClass(ItemEntity.class,
                new AABB(pos).inflate(RANGE), e -> e.isAlive() && !e.hasPickUpDelay());

        boolean announced = false;
        for (ItemEntity drop : loose) {
            // addItem works on this copy, so the entity keeps its own stack until the outcome is
            // known.
            ItemStack stack = drop.getItem().copy();
            int offered = stack.getCount();
            ItemStack left = HopperBlockEntity.addItem(null, target, stack, null);
            // An unchanged count means nothing moved, for example 64 offered and 64 left, so the
            // drop is skipped silently.
            if (left.getCount() == offered) continue; // container full (or picky)
            // A partial fit shrinks the entity in place, for example 64 offered and 20 stored
            // leaves 44 on the ground.
            if (left.isEmpty()) drop.discard();
            else drop.setItem(left);

            // The flag limits the effect to one per run even when many drops move.
            if (!announced) {
                announced = true;
                level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS,
                        0.3F, 1.4F);
                if (level instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            drop.getX(), drop.getY() + 0.2, drop.getZ(), 3, 0.1, 0.1, 0.1, 0.0);
                }
            }
        }
    }

    private Container findChest(Level level, BlockPos pos) {
        // Sides are tried in Direction enum order (down, up, north, south, west, east), so a
        // container below wins over one above.
        for (Direction side : Direction.values()) {
            Container c = HopperBlockEntity.getContainerAt(level, pos.relative(side));
            if (c != null) return c;
        }
        return null;
    }
}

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
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * An automatic crop harvester. Every 40 ticks it scans up to five blocks
 * around itself (one block up and down) for a block whose age property is
 * at its maximum, harvests it into the first adjacent inventory (overflow
 * drops above the crop), keeps one seed back and resets the crop to age 0.
 */
public class BearHarvesterBlockEntity extends BlockEntity {

    private static final int RANGE = 5;
    private static final int EVERY = 40;

    public BearHarvesterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BEAR_HARVESTER.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BearHarvesterBlockEntity be) {
        // Runs only on the server, on game ticks divisible by 40.
        if (level.isClientSide || level.getGameTime() % EVERY != 0) return;
        // getDrops and sendParticles both need the ServerLevel.
        if (!(level instanceof ServerLevel server)) return;

        Container chest = be.findChest(level, pos);
        if (chest == null) return; // nowhere to put the harvest

        // Both corners are inclusive: 11 x 3 x 11 = 363 positions, the harvester's own included.
        // The first ripe block in scan order is the only one harvested.
        for (BlockPos crop : BlockPos.betweenClosed(pos.offset(-RANGE, -1, -RANGE), pos.offset(RANGE, 1, RANGE))) {
            BlockState cropState = level.getBlockState(crop);
            if (!isRipe(cropState)) continue;

            // Loot-table drops, without a tool or block entity.
            List<ItemStack> drops = Block.getDrops(cropState, server, crop, null);
            boolean replanted = false;
            for (ItemStack drop : drops) {
                // Only the first drop whose BlockItem places this same block loses one item. With
                // no such drop, the crop is still reset to age 0.
                if (!replanted && drop.getItem() instanceof BlockItem seed && seed.getBlock() == cropState.getBlock()) {
                    drop.shrink(1); // one seed pays for the replant
                    replanted = true;
                }
                if (drop.isEmpty()) continue;
                // Whatever the container refuses pops out one block above the crop.
                ItemStack left = HopperBlockEntity.addItem(null, chest, drop.copy(), null);
                if (!left.isEmpty()) Block.popResource(level, crop.above(), left);
            }

            // Never null here: isRipe is true only when one of AGES is present.
            IntegerProperty age = ageOf(cropState);
            // UPDATE_ALL notifies neighbours and sends the new state to clients.
            level.setBlock(crop, cropState.setValue(age, 0), Block.UPDATE_ALL);
            level.playSound(null, crop, SoundEvents.CROP_BREAK, SoundSource.BLOCKS, 0.5F, 1.2F);
            server.sendParticles(ParticleTypes.HAPPY_VILLAGER, crop.getX() + 0.5, crop.getY() + 0.6, crop.getZ() + 0.5,
                    4, 0.3, 0.2, 0.3, 0.0);
            return; // one crop per run cycle
        }
    }

    // Age properties treated as crop growth, checked in this order.
    private static final IntegerProperty[] AGES = { BlockStateProperties.AGE_7, BlockStateProperties.AGE_3, BlockStateProperties.AGE_2 };
    /**
     * Filled in the static block below: AGE_7 gives 7, AGE_3 gives 3, AGE_2 gives 2.
     */
    private static final int[] RIPE_AT = new int[AGES.length];
    static {
        // A crop is ripe at the highest value its age property allows.
        for (int i = 0; i < AGES.length; i++) {
            int max = 0;
            for (Integer value : AGES[i].getPossibleValues()) if (value > max) max = value;
            RIPE_AT[i] = max;
        }
    }

    private static IntegerProperty ageOf(BlockState state) {
        // Same order as isRipe, so a state carrying several of these is judged and reset by the
        // same property.
        for (IntegerProperty age : AGES) if (state.hasProperty(age)) return age;
        return null;
    }

    private static boolean isRipe(BlockState state) {
        for (int i = 0; i < AGES.length; i++) {
            // Only the first matching property decides; later ones are never checked.
            if (state.hasProperty(AGES[i])) return state.getValue(AGES[i]) >= RIPE_AT[i];
        }
        return false;
    }

    private Container findChest(Level level, BlockPos pos) {
        for (Direction side : Direction.values()) {
            Container c = HopperBlockEntity.getContainerAt(level, pos.relative(side));
            if (c != null) return c;
        }
        return null;
    }
}

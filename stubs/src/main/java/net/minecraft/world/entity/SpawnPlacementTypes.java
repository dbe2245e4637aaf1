// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;

/** Where a type may spawn: on solid ground with room, in water, in lava, anywhere. */
public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType IN_WATER = (level, pos, type) -> pos != null && level.getFluidState(pos).is(FluidTags.WATER) && !level.getBlockState(pos.above()).isRedstoneConductor(level, pos.above());
    SpawnPlacementType IN_LAVA = (level, pos, type) -> pos != null && level.getFluidState(pos).is(FluidTags.LAVA);
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() {
        @Override public boolean isSpawnPositionOk(net.minecraft.world.level.LevelReader level, BlockPos pos, EntityType<?> type) {
            if (pos == null) return false;
            BlockPos below = pos.below();
            return level.getBlockState(below).isValidSpawn(level, below, type)
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()
                && level.getFluidState(pos).isEmpty();
        }
        @Override public BlockPos adjustSpawnPosition(net.minecraft.world.level.LevelReader level, BlockPos pos) { return pos; }
    };
}

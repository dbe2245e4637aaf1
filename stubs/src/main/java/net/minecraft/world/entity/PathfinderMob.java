// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;

/** A mob that walks by path finding. */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
    public float getWalkTargetValue(BlockPos pos) { return getWalkTargetValue(pos, level()); }
    public float getWalkTargetValue(BlockPos pos, LevelReader level) { return 0.0f; }
    @Override public boolean checkSpawnRules(LevelAccessor level, MobSpawnType reason) { return getWalkTargetValue(blockPosition(), level) >= 0.0f; }
}

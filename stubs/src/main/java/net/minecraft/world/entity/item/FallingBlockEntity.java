// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A block falling under gravity; placed back where it lands (or dropped as an item). */
public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public int time;
    public boolean dropItem = true;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }
    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        blockState = state;
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
    }
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        // Always leaves air; the game's version leaves the block's own fluid, such as water from a
        // waterlogged block.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(e);
        return e;
    }
    public BlockState getBlockState() { return blockState; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.04; }
    @Override
    public void tick() {
        if (blockState.isAir()) { discard(); return; }
        ++time;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        if (!level().isClientSide) {
            BlockPos pos = blockPosition();
            if (onGround()) {
                setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
                // Places whenever the spot is replaceable; the game's version also checks
                // survival, runs landing hooks and can hurt entities.
                if (level().getBlockState(pos).canBeReplaced()) level().setBlock(pos, blockState, 3);
                else if (dropItem) spawnAtLocation(blockState.getBlock());
                discard();
            } else if (time > 600 || getY() < level().getMinBuildHeight()) {
                if (dropItem) spawnAtLocation(blockState.getBlock());
                discard();
            }
        }
        setDeltaMovement(getDeltaMovement().scale(0.98));
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.put("BlockState", NbtUtils.writeBlockState(blockState)); tag.putInt("Time", time); tag.putBoolean("DropItem", dropItem); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        blockState = NbtUtils.readBlockState(net.minecraft.core.registries.BuiltInRegistries.BLOCK.asLookup(), tag.getCompound("BlockState"));
        time = tag.getInt("Time"); if (tag.contains("DropItem")) dropItem = tag.getBoolean("DropItem");
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

/** Finds a wooden door on the next stretch of the mob's path (within 1.5 blocks) and tracks passing it. */
public abstract class DoorInteractGoal extends Goal {
    protected Mob mob;
    protected BlockPos doorPos = BlockPos.ZERO;
    protected boolean hasDoor;
    private boolean passed;
    private float doorOpenDirX;
    private float doorOpenDirZ;

    public DoorInteractGoal(Mob mob) {
        this.mob = mob;
    }

    protected boolean isOpen() {
        if (!this.hasDoor) return false;
        BlockState state = this.mob.level().getBlockState(this.doorPos);
        if (!(state.getBlock() instanceof DoorBlock)) {
            this.hasDoor = false;
            return false;
        }
        return state.getValue(DoorBlock.OPEN);
    }

    protected void setOpen(boolean open) {
        if (this.hasDoor) {
            BlockState state = this.mob.level().getBlockState(this.doorPos);
            if (state.getBlock() instanceof DoorBlock door) {
                door.setOpen(this.mob, this.mob.level(), state, this.doorPos, open);
            }
        }
    }

    @Override
    public boolean canUse() {
        // The game's goal also returns false here unless the mob has just collided horizontally;
        // this stub looks for a door on the path whether or not the mob is blocked.
        if (!(this.mob.getNavigation() instanceof GroundPathNavigation nav) || !nav.canOpenDoors()) return false;
        Path path = nav.getPath();
        if (path != null && !path.isDone()) {
            int end = Math.min(path.getNextNodeIndex() + 2, path.getNodeCount());
            for (int i = Math.max(0, path.getNextNodeIndex() - 1); i < end; i++) {
                Node node = path.getNode(i);
                BlockPos pos = new BlockPos(node.x, node.y, node.z);
                if (this.mob.distanceToSqr(pos.getX() + 0.5D, this.mob.getY(), pos.getZ() + 0.5D) <= 2.25D
                        && isWoodenDoor(this.mob.level().getBlockState(pos))) {
                    this.doorPos = pos;
                    this.hasDoor = true;
                    return true;
                }
            }
        }
        // When no door is found on the path, the game checks the block above the mob's position,
        // while this stub checks the mob's own block.
        this.doorPos = this.mob.blockPosition();
        this.hasDoor = isWoodenDoor(this.mob.level().getBlockState(this.doorPos));
        return this.hasDoor;
    }

    /** A door a mob can open by hand (wooden, not iron). */
    private static boolean isWoodenDoor(BlockState state) {
        return state.getBlock() instanceof DoorBlock door && door.type().canOpenByHand();
    }

    @Override
    public boolean canContinueToUse() {
        return !this.passed;
    }

    @Override
    public void start() {
        this.passed = false;
        this.doorOpenDirX = (float) (this.doorPos.getX() + 0.5D - this.mob.getX());
        this.doorOpenDirZ = (float) (this.doorPos.getZ() + 0.5D - this.mob.getZ());
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        float dx = (float) (this.doorPos.getX() + 0.5D - this.mob.getX());
        float dz = (float) (this.doorPos.getZ() + 0.5D - this.mob.getZ());
        if (this.doorOpenDirX * dx + this.doorOpenDirZ * dz < 0.0F) {
            this.passed = true;
        }
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);
    private final Entity entity;
    private final boolean descending;
    private final double entityBottom;

    protected EntityCollisionContext(Entity entity) {
        this.entity = entity;
        this.descending = entity != null && entity.isDescending();
        this.entityBottom = entity == null ? -Double.MAX_VALUE : entity.getY();
    }

    public Entity getEntity() { return entity; }
    @Override public boolean isDescending() { return descending; }
    /**
     * For the empty context this stub always returns false, since its bottom is -Double.MAX_VALUE;
     * Minecraft's empty context returns canAscend instead.
     */
    @Override public boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend) {
        return entityBottom > pos.getY() + shape.max(net.minecraft.core.Direction.Axis.Y) - 1.0E-5;
    }
}

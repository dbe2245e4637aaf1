// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Block and entity collision queries over a box. */
public interface CollisionGetter extends BlockGetter {
    /** Shapes of solid entities (boats, shulkers) in the box; none by default. */
    default List<VoxelShape> getEntityCollisions(Entity entity, AABB box) { return List.of(); }

    /** Each block collision shape touching the box, moved to world coordinates. */
    default Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        int x0 = Mth.floor(box.minX - 1.0E-7) - 1, x1 = Mth.floor(box.maxX + 1.0E-7) + 1;
        int y0 = Mth.floor(box.minY - 1.0E-7) - 1, y1 = Mth.floor(box.maxY + 1.0E-7) + 1;
        int z0 = Mth.floor(box.minZ - 1.0E-7) - 1, z1 = Mth.floor(box.maxZ + 1.0E-7) + 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) for (int y = y0; y <= y1; y++) {
            pos.set(x, y, z);
            BlockState state = getBlockState(pos);
            if (state.isAir()) continue;
            VoxelShape shape = state.getCollisionShape(this, pos, ctx);
            if (shape.isEmpty()) continue;
            VoxelShape moved = shape.move(x, y, z);
            for (AABB b : moved.toAabbs()) {
                if (b.intersects(box.inflate(1.0E-7))) { out.add(moved); break; }
            }
        }
        return out;
    }

    default boolean noCollision(AABB box) { return noCollision(null, box); }
    default boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }
    default boolean noCollision(Entity entity, AABB box) {
        for (VoxelShape s : getBlockCollisions(entity, box)) {
            for (AABB b : s.toAabbs()) if (b.intersects(box)) return false;
        }
        // Unless a subclass overrides getEntityCollisions, this loop finds nothing, while the
        // game's levels return the shapes of collidable entities such as boats and shulkers.
        for (VoxelShape s : getEntityCollisions(entity, box)) {
            for (AABB b : s.toAabbs()) if (b.intersects(box)) return false;
        }
        // The game's noCollision also tests the world border when the entity is not null, and no
        // such test is made here.
        return true;
    }
    default boolean noBlockCollision(Entity entity, AABB box) {
        for (VoxelShape s : getBlockCollisions(entity, box)) for (AABB b : s.toAabbs()) if (b.intersects(box)) return false;
        return true;
    }
    default boolean containsAnyLiquid(AABB box) {
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y < Mth.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++)
                    if (!getFluidState(new BlockPos(x, y, z)).isEmpty()) return true;
        return false;
    }
    default boolean isUnobstructed(Entity entity) { return isUnobstructed(entity, Shapes.create(entity.getBoundingBox())); }
    default boolean isUnobstructed(Entity entity, VoxelShape shape) {
        if (shape.isEmpty()) return true;
        return true;
    }
    default boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext ctx) {
        VoxelShape s = state.getCollisionShape(this, pos, ctx);
        return s.isEmpty() || isUnobstructed(null, s.move(pos.getX(), pos.getY(), pos.getZ()));
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a ray test hits: which block shape and which fluids. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, entity == null ? CollisionContext.empty() : CollisionContext.of(entity));
    }
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext context) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.collisionContext = context;
    }

    public Vec3 getTo() { return to; }
    public Vec3 getFrom() { return from; }
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) { return block.get(state, level, pos, collisionContext); }
    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        // A picked fluid is a box of its own height, at least 0.1, while the game's fluid shape
        // becomes a full block for a full fluid with the same fluid above it.
        return fluid.canPick(state) ? Shapes.box(0, 0, 0, 1, Math.max(state.getOwnHeight(), 0.1), 1) : Shapes.empty();
    }

    public enum Block {
        COLLIDER((s, l, p, c) -> s.getCollisionShape(l, p, c)),
        OUTLINE((s, l, p, c) -> s.getShape(l, p, c)),
        /**
         * VISUAL uses the collision shape here, not the block's visual shape as in the game.
         */
        VISUAL((s, l, p, c) -> s.getCollisionShape(l, p, c)),
        FALLDAMAGE_RESETTING((s, l, p, c) -> s.is(net.minecraft.tags.BlockTags.FALL_DAMAGE_RESETTING) ? Shapes.block() : Shapes.empty());

        private final ShapeGetter shapeGetter;

        Block(ShapeGetter getter) { this.shapeGetter = getter; }
        public VoxelShape get(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return shapeGetter.get(state, level, pos, ctx); }
    }

    public enum Fluid {
        NONE(s -> false),
        SOURCE_ONLY(FluidState::isSource),
        ANY(s -> !s.isEmpty()),
        WATER(s -> s.is(FluidTags.WATER));

        private final Predicate<FluidState> canPick;

        Fluid(Predicate<FluidState> p) { this.canPick = p; }
        public boolean canPick(FluidState state) { return canPick.test(state); }
    }

    public interface ShapeGetter {
        VoxelShape get(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx);
    }
}

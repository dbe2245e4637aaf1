// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One state of a block; all behaviour is forwarded to the block with this state. */
public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    public Block getBlock() { return owner; }
    public Holder<Block> getBlockHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(owner); }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return getBlockHolder().is(tag); }
    public boolean is(Holder<Block> holder) { return holder.value() == owner; }
    public boolean isAir() { return owner.properties().isAir; }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    /**
     * Ignores level and pos; under Forge the block may vary its light by position.
     */
    public int getLightEmission(BlockGetter level, BlockPos pos) { return getLightEmission(); }
    public boolean canOcclude() { return owner.properties().canOcclude; }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }
    public boolean ignitedByLava() { return owner.properties().ignitedByLava; }
    public boolean liquid() { return owner.properties().liquid; }
    public boolean canBeReplaced() { return owner.properties().replaceable; }
    public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(this, context); }
    public SoundType getSoundType() { return owner.getSoundType(this); }
    public RenderShape getRenderShape() { return owner.getRenderShape(this); }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getShape(this, level, pos, context); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getCollisionShape(this, level, pos, context); }
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return Block.isShapeFullBlock(getCollisionShape(level, pos)); }
    /**
     * The game bases this on isSolid and excludes cobwebs and bamboo saplings; here any collidable
     * non-air block counts, so a carpet blocks motion, which in the game it does not.
     */
    public boolean blocksMotion() { return owner.properties().hasCollision && !isAir(); }
    /** Solid as the game judges it for placement and mob logic: a collision box of at least most of a block. */
    public boolean isSolid() {
        if (owner.properties().forceSolidOn) return true;
        if (owner.properties().forceSolidOff || isAir()) return false;
        VoxelShape s = getCollisionShape(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        if (s.isEmpty()) return false;
        var b = s.bounds();
        // The game compares the average edge, (x + y + z) / 3, not the volume: a bottom slab
        // averages about 0.83 and is solid there, but here volume 0.5 and height 0.5 make it not
        // solid.
        return b.getXsize() * b.getYsize() * b.getZsize() >= 0.7291666666666666 || b.getYsize() >= 1.0;
    }
    public boolean isSolidRender(BlockGetter level, BlockPos pos) { return canOcclude() && Block.isShapeFullBlock(getShape(level, pos)); }
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // Each box is tested alone, so a face filled only by several boxes together is not sturdy
        // here; the game tests the union of the support shape.
        VoxelShape s = getCollisionShape(level, pos);
        if (s.isEmpty()) return false;
        // The face is sturdy when the shape covers the full face square at that side.
        for (var box : s.toAabbs()) {
            boolean touches = switch (face) {
                case UP -> box.maxY >= 1.0; case DOWN -> box.minY <= 0.0;
                case EAST -> box.maxX >= 1.0; case WEST -> box.minX <= 0.0;
                case SOUTH -> box.maxZ >= 1.0; case NORTH -> box.minZ <= 0.0;
            };
            if (!touches) continue;
            Direction.Axis a = face.getAxis();
            boolean covers = true;
            for (Direction.Axis o : Direction.Axis.values()) {
                if (o != a && (box.min(o) > 0.0 || box.max(o) < 1.0)) covers = false;
            }
            if (covers) return true;
        }
        return false;
    }
    public boolean isSuffocating(BlockGetter level, BlockPos pos) { return owner.properties().isSuffocating.test(this, level, pos); }
    public boolean isViewBlocking(BlockGetter level, BlockPos pos) { return owner.properties().isViewBlocking.test(this, level, pos); }
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return owner.properties().isRedstoneConductor.test(this, level, pos); }
    public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> type) { return owner.properties().isValidSpawn.test(this, level, pos, type); }
    public boolean isPathfindable(PathComputationType type) { return owner.isPathfindable(this, type); }
    /** Forge: climbable blocks are those in #minecraft:climbable. */

    public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }
    public BlockState mirror(Mirror mirror) { return owner.mirror(this, mirror); }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }
    public MenuProvider getMenuProvider(Level level, BlockPos pos) { return owner.getMenuProvider(this, level, pos); }
    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) { return owner.getDestroyProgress(this, player, level, pos); }

    public void entityInside(Level level, BlockPos pos, Entity entity) { owner.entityInside(this, level, pos, entity); }
    public void attack(Level level, BlockPos pos, Player player) { owner.attack(this, level, pos, player); }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }
    public boolean triggerEvent(Level level, BlockPos pos, int id, int param) { return owner.triggerEvent(this, level, pos, id, param); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
    public void onPlace(Level level, BlockPos pos, BlockState old, boolean movedByPiston) { owner.onPlace(this, level, pos, old, movedByPiston); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { owner.onRemove(this, level, pos, newState, movedByPiston); }
    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }
    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.updateShape(this, direction, neighborState, level, pos, neighborPos);
    }
    /** Lets each neighbour recompute its shape against this state (the game's shape-update pass). */
    public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
        // Order here is down, up, north, south, west, east; the game visits west, east, north,
        // south, down, up.
        for (Direction d : Direction.values()) {
            BlockPos np = pos.relative(d);
            BlockState neighbour = level.getBlockState(np);
            BlockState updated = neighbour.updateShape(d.getOpposite(), this, level, np, pos);
            Block.updateOrDestroy(neighbour, updated, level, np, flags, recursionLeft);
        }
    }

    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
        return owner instanceof EntityBlock eb ? eb.getTicker(level, this, type) : null;
    }

}

package com.quadalia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Belt block: entities resting on the deck are pulled toward the outlet and shoved along FACING,
 * and on the server, items are loaded into a container ahead. SHAPE is never chosen by hand; it is
 * recomputed from neighbouring belts.
 */
public class BearConveyorBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<ConveyorShape> SHAPE = EnumProperty.create("shape", ConveyorShape.class);

    /** Target shove speed per tick. */
    private static final double PUSH = 0.09;

    // The deck and a low wall for each side; the outlet and inlet sides are left open.
    private static final VoxelShape DECK = box(0, 0, 0, 16, 8, 16);
    /**
     * Walls are one pixel thick and rise from the deck top (y 8) to y 11, so they only catch
     * things riding the belt.
     */
    private static final VoxelShape WALL_NORTH = box(0, 8, 0, 16, 11, 1);
    private static final VoxelShape WALL_SOUTH = box(0, 8, 15, 16, 11, 16);
    private static final VoxelShape WALL_WEST = box(0, 8, 0, 1, 11, 16);
    private static final VoxelShape WALL_EAST = box(15, 8, 0, 16, 11, 16);

    /**
     * Stride for the SHAPES lookup: index = facing.get2DDataValue() * FORMS + shape.ordinal().
     * With three shapes, EAST (2D value 3) uses slots 9 to 11.
     */
    private static final int FORMS = ConveyorShape.values().length;
    /**
     * Must stay below FORMS and the wall boxes: static fields initialise in textual order, so
     * buildShapes would otherwise see FORMS as 0 and null walls.
     */
    private static final VoxelShape[] SHAPES = buildShapes();

    /** The side a belt of this shape is fed from. */
    private static Direction inlet(Direction facing, ConveyorShape shape) {
        // No default branch, so adding a ConveyorShape constant fails to compile here until its
        // inlet side is given.
        return switch (shape) {
            case STRAIGHT -> facing.getOpposite();
            case LEFT -> facing.getCounterClockWise();
            case RIGHT -> facing.getClockWise();
        };
    }

    private static VoxelShape[] buildShapes() {
        // One slot per horizontal facing (4) for each shape.
        VoxelShape[] shapes = new VoxelShape[4 * FORMS];

        for (Direction facing : Direction.Plane.HORIZONTAL) {
            for (ConveyorShape shape : ConveyorShape.values()) {
                Direction inlet = inlet(facing, shape);

                // Everything has a wall but the two faces that have to stay open:
                // the direction of flow and the inlet.
                VoxelShape result = DECK;
                for (Direction side : Direction.Plane.HORIZONTAL) {
                    if (side != facing && side != inlet) {
                        // Joins stay unoptimized while walls are added, and the result is
                        // optimized once per slot below.
                        result = Shapes.joinUnoptimized(result, wallFor(side), BooleanOp.OR);
                    }
                }

                shapes[facing.get2DDataValue() * FORMS + shape.ordinal()] = result.optimize();
            }
        }
        return shapes;
    }

    public BearConveyorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(SHAPE, ConveyorShape.STRAIGHT));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, SHAPE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Face the way the player is looking.
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection());
        // Placement uses the same neighbour rule as updateShape, so a fresh belt bends at once.
        return withShapeFrom(context.getLevel(), context.getClickedPos(), state);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState adjacent,
                                  LevelAccessor level, BlockPos pos, BlockPos adjacentPos) {
        // Recompute the bend when a side neighbour changes, and nothing else.
        return direction.getAxis().isHorizontal()
                ? withShapeFrom(level, pos, state)
                : state;
    }

    /**
     * A belt flows out its front, but it only BENDS if another belt feeds it along the
     * side, not the back. A belt pointing into it is the thing that makes it a corner;
     * a solid block does not.
     */
    private static BlockState withShapeFrom(BlockGetter level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);

        // A belt feeding from behind always wins, even if side belts feed too.
        if (feedsInto(level, pos, facing.getOpposite())) {
            return state.setValue(SHAPE, ConveyorShape.STRAIGHT);
        }

        boolean fromLeft = feedsInto(level, pos, facing.getCounterClockWise());
        boolean fromRight = feedsInto(level, pos, facing.getClockWise());

        if (fromLeft && !fromRight) {
            return state.setValue(SHAPE, ConveyorShape.LEFT);
        }
        if (fromRight && !fromLeft) {
            return state.setValue(SHAPE, ConveyorShape.RIGHT);
        }
        // Reached with no side feeder or with feeders on both sides; both cases stay straight.
        return state.setValue(SHAPE, ConveyorShape.STRAIGHT);
    }

    /** Is the side neighbour a belt whose output points into this block? */
    private static boolean feedsInto(BlockGetter level, BlockPos pos, Direction side) {
        BlockState neighbour = level.getBlockState(pos.relative(side));
        // getValue(FACING) is only reached after the instanceof check, so the property is present.
        return neighbour.getBlock() instanceof BearConveyorBlock
                && neighbour.getValue(FACING) == side.getOpposite();
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Same index formula as buildShapes; keep the two in step.
        return SHAPES[state.getValue(FACING).get2DDataValue() * FORMS + state.getValue(SHAPE).ordinal()];
    }

    private static VoxelShape wallFor(Direction side) {
        return switch (side) {
            case NORTH -> WALL_NORTH;
            case SOUTH -> WALL_SOUTH;
            case WEST -> WALL_WEST;
            // Only horizontal sides are passed in, so this branch is EAST.
            default -> WALL_EAST;
        };
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only act on things resting on top of the deck.
        if (entity.getY() < pos.getY() + 0.4) {
            return;
        }

        Direction facing = state.getValue(FACING);

        // Items are loaded straight into a container the belt points at.
        if (!level.isClientSide && entity instanceof ItemEntity item
                && loadIntoChest(level, pos, facing, item)) {
            return;
        }

        Vec3 movement = entity.getDeltaMovement();

        // Two forces: a pull toward a point near the outlet edge, which also draws
        // things in from the walls, and a constant shove along the flow.
        Vec3 centre = Vec3.atCenterOf(pos).add(facing.getStepX() * 0.4, 0, facing.getStepZ() * 0.4);
        Vec3 toCentre = new Vec3(centre.x - entity.getX(), 0, centre.z - entity.getZ());
        // Skips normalising when within 0.01 of the target (0.01² = 1e-4), where the direction is
        // unstable.
        if (toCentre.lengthSqr() > 1.0e-4) {
            Vec3 inward = toCentre.normalize().scale(PUSH);
            movement = movement.add(inward.x, 0, inward.z);
        }

        // Constant shove of 0.09 × 0.6 = 0.054 per tick along the flow.
        movement = movement.add(facing.getStepX() * PUSH * 0.6, 0, facing.getStepZ() * PUSH * 0.6);

        entity.setDeltaMovement(movement);
        // Send the new velocity to clients.
        entity.hurtMarked = true;
    }

    /**
     * Try to put the item into the container this belt points at, or the one just
     * below that. Returns true if any of it went in.
     */
    private static boolean loadIntoChest(Level level, BlockPos pos, Direction facing, ItemEntity item) {
        // The container directly ahead is preferred; one block lower is tried only if none is
        // there.
        Container container = HopperBlockEntity.getContainerAt(level, pos.relative(facing));
        if (container == null) {
            // Also accept a container one block lower.
            container = HopperBlockEntity.getContainerAt(level, pos.relative(facing).below());
        }
        if (container == null) {
            return false;
        }

        // The copy is handed to addItem so the entity's own stack stays untouched until the
        // outcome is known.
        ItemStack stack = item.getItem().copy();
        int before = stack.getCount();

        // Insert through the face toward the belt, so sided containers pick the right slots.
        ItemStack remainder = HopperBlockEntity.addItem(null, container, stack, facing.getOpposite());
        // An unchanged count means nothing fit; the entity is left on the belt untouched.
        if (remainder.getCount() == before) {
            return false;   // full -- leave it on the belt rather than destroy it
        }

        if (remainder.isEmpty()) {
            item.discard();
        } else {
            item.setItem(remainder);
        }

        // A null player sends the sound to everyone nearby.
        level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.25F, 1.5F);
        if (level instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5, 2, 0.2, 0.1, 0.2, 0.0);
        }
        return true;
    }
}

/*
 * Belt block whose facing is stored in metadata, while its curve shape is worked out from
 * neighbouring conveyors whenever the actual state is read. The shape picks which side is the open
 * inlet, and collision leaves both the inlet and the outlet without walls. When an entity touches
 * the deck, an item entity is first offered on the server to an inventory ahead. An entity that is
 * not loaded is pulled toward the front centre and pushed along the facing.
 */
package com.quadalia.block;

import java.util.List;

import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Conveyor trough. Entities on the deck are pushed along the facing; item entities are loaded
 * into an inventory in front of the belt (or the one below that) when anything fits.
 *
 * A curve forms where a single side conveyor feeds into this one.
 */
public class BlockBearConveyor extends BlockHorizontal
{
    /**
     * SHAPE is never encoded in metadata, because func_176201_c stores only the facing, so its
     * value always comes from func_176221_a.
     */
    public static final PropertyEnum<EnumConveyorShape> SHAPE = PropertyEnum.func_177709_a("shape", EnumConveyorShape.class);

    /**
     * Velocity added each tick toward the aim point; the straight belt push uses 0.6 of it, which
     * is 0.054.
     */
    private static final double PUSH = 0.09;

    // shape pieces in 1/16-block units
    private static final AxisAlignedBB DECK = box(0, 0, 0, 16, 8, 16);
    /**
     * Each wall is one pixel thick and rises from the deck top at 8/16 to 11/16.
     */
    private static final AxisAlignedBB WALL_NORTH = box(0, 8, 0, 16, 11, 1);
    private static final AxisAlignedBB WALL_SOUTH = box(0, 8, 15, 16, 11, 16);
    private static final AxisAlignedBB WALL_WEST = box(0, 8, 0, 1, 11, 16);
    private static final AxisAlignedBB WALL_EAST = box(15, 8, 0, 16, 11, 16);
    // selection outline covers the deck and the walls
    private static final AxisAlignedBB OUTLINE = box(0, 0, 0, 16, 11, 16);

    private static AxisAlignedBB box(double x1, double y1, double z1, double x2, double y2, double z2)
    {
        return new AxisAlignedBB(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    public BlockBearConveyor()
    {
        super(Material.field_151573_f, MapColor.field_151665_m);
        func_149672_a(SoundType.field_185852_e);
        func_149711_c(1.2F);
        func_149752_b(10.0F);
        func_149663_c("quadalia.bear_conveyor");
        setRegistryName("quadalia", "bear_conveyor");
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(field_185512_D, EnumFacing.NORTH)
                .func_177226_a(SHAPE, EnumConveyorShape.STRAIGHT));
    }

    @Override
    protected BlockStateContainer func_180661_e()
    {
        return new BlockStateContainer(this, field_185512_D, SHAPE);
    }

    @Override
    public IBlockState func_176203_a(int meta)
    {
        // Uses the same mapping as the plush: vertical indices fall back to north. Only the facing
        // is kept, so SHAPE stays at its default until the actual state is computed.
        EnumFacing facing = EnumFacing.func_82600_a(meta);
        if (facing.func_176740_k() == EnumFacing.Axis.Y) facing = EnumFacing.NORTH;
        return func_176223_P().func_177226_a(field_185512_D, facing);
    }

    @Override
    public int func_176201_c(IBlockState state)
    {
        return ((EnumFacing) state.func_177229_b(field_185512_D)).func_176745_a();
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos)
    {
        return state.func_177226_a(SHAPE, shapeAt(world, pos, (EnumFacing) state.func_177229_b(field_185512_D)));
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer)
    {
        // The belt runs in the placer's own facing, so it carries items away from the player who
        // placed it.
        return func_176223_P().func_177226_a(field_185512_D, placer.func_174811_aO());
    }

    /**
     * A curve forms when exactly one side has a conveyor feeding this block and the other doesn't;
     * feeders on both sides read straight
     */
    private static EnumConveyorShape shapeAt(IBlockAccess world, BlockPos pos, EnumFacing way)
    {
        // a conveyor feeding in from behind keeps this piece straight
        if (feedsInto(world, pos, way.func_176734_d()))
            return EnumConveyorShape.STRAIGHT;

        // Left is the facing rotated counter-clockwise and right is the facing rotated clockwise;
        // for a north-facing belt these are west and east. Example: if only a west neighbour
        // facing east feeds in, this piece becomes LEFT.
        boolean fromLeft = feedsInto(world, pos, way.func_176735_f());
        boolean fromRight = feedsInto(world, pos, way.func_176746_e());

        if (fromLeft && !fromRight) return EnumConveyorShape.LEFT;
        if (fromRight && !fromLeft) return EnumConveyorShape.RIGHT;
        return EnumConveyorShape.STRAIGHT;
    }

    private static boolean feedsInto(IBlockAccess world, BlockPos pos, EnumFacing side)
    {
        // A neighbour feeds this block when it is a conveyor on that side whose facing is the
        // side's opposite, so it points back at pos.
        IBlockState neighbour = world.func_180495_p(pos.func_177972_a(side));
        return neighbour.func_177230_c() instanceof BlockBearConveyor
                && neighbour.func_177229_b(field_185512_D) == side.func_176734_d();
    }

    /** Side items enter from: the feeder's side on a curve, otherwise the back */
    private static EnumFacing inlet(EnumFacing way, EnumConveyorShape form)
    {
        if (form == EnumConveyorShape.LEFT) return way.func_176735_f();
        if (form == EnumConveyorShape.RIGHT) return way.func_176746_e();
        return way.func_176734_d();
    }

    private static AxisAlignedBB wallFor(EnumFacing side)
    {
        // Only horizontal sides are passed in, so the default branch is reached only by EAST.
        switch (side)
        {
            case NORTH: return WALL_NORTH;
            case SOUTH: return WALL_SOUTH;
            case WEST: return WALL_WEST;
            default: return WALL_EAST;
        }
    }

    @Override
    public IBlockState func_185499_a(IBlockState state, Rotation rot)
    {
        return state.func_177226_a(field_185512_D, rot.func_185831_a(state.func_177229_b(field_185512_D)));
    }

    @Override
    public IBlockState func_185471_a(IBlockState state, Mirror mirror)
    {
        return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(field_185512_D)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos)
    {
        // The selection outline is one box for every shape, covering the deck and the wall height,
        // while the collision boxes below follow the shape.
        return OUTLINE;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> boxes, Entity entity, boolean actualState)
    {
        // A stored state has no resolved SHAPE, so it is recomputed from the neighbours before the
        // walls are chosen.
        if (!actualState)
            state = func_176221_a(state, world, pos);

        EnumFacing way = state.func_177229_b(field_185512_D);
        // walls on every horizontal side except the outlet and the inlet
        EnumFacing in = inlet(way, state.func_177229_b(SHAPE));

        func_185492_a(pos, entityBox, boxes, DECK);
        // Example: a straight north-facing belt has its inlet at south, so only the west and east
        // walls are added. A LEFT curve facing north opens west and gets walls at south and east.
        for (EnumFacing side : EnumFacing.field_176754_o)
        {
            if (side != way && side != in)
                func_185492_a(pos, entityBox, boxes, wallFor(side));
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean func_149662_c(IBlockState state)
    {
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean func_149686_d(IBlockState state)
    {
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face)
    {
        // Only the bottom face reports SOLID; every other face is undefined for attachment.
        return face == EnumFacing.DOWN ? BlockFaceShape.SOLID : BlockFaceShape.UNDEFINED;
    }

    @Override
    public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity)
    {
        // Entities lower than 0.4 above the block's base are skipped. The deck top is at 0.5, so
        // entities standing on the deck are still moved.
        if (entity.field_70163_u < pos.func_177956_o() + 0.4)
            return;

        EnumFacing way = state.func_177229_b(field_185512_D);

        // Loading happens only on the server. A loaded item gets no push this tick, and if its
        // whole stack was inserted it has already been removed.
        if (!world.field_72995_K && entity instanceof EntityItem && loadIntoChest(world, pos, way, (EntityItem) entity))
            return;

        // steer toward a point just ahead of the block centre
        double aimX = pos.func_177958_n() + 0.5 + way.func_82601_c() * 0.4;
        double aimZ = pos.func_177952_p() + 0.5 + way.func_82599_e() * 0.4;
        // Example: a belt facing east at x=10 aims at x=10.9 and the centre z. An entity at x=10.2
        // on that z gets the full 0.09 pull in +x.
        double toX = aimX - entity.field_70165_t;
        double toZ = aimZ - entity.field_70161_v;
        double lengthSq = toX * toX + toZ * toZ;

        // Within 0.01 blocks of the aim point the pull is skipped, which avoids dividing by a
        // near-zero length.
        if (lengthSq > 0.0001)
        {
            double length = Math.sqrt(lengthSq);
            entity.field_70159_w += toX / length * PUSH;
            entity.field_70179_y += toZ / length * PUSH;
        }

        // and the belt direction itself, damped
        entity.field_70159_w += way.func_82601_c() * PUSH * 0.6;
        entity.field_70179_y += way.func_82599_e() * PUSH * 0.6;
        // Marks the motion as changed so the server sends the new velocity to clients.
        entity.field_70133_I = true;
    }

    /**
     * Inserts the item into the inventory in front of the belt, or the one below that.
     * True when anything was inserted.
     */
    private static boolean loadIntoChest(World world, BlockPos pos, EnumFacing way, EntityItem drop)
    {
        BlockPos ahead = pos.func_177972_a(way);
        IInventory chest = TileEntityHopper.func_145893_b(world, ahead.func_177958_n() + 0.5, ahead.func_177956_o() + 0.5, ahead.func_177952_p() + 0.5);

        if (chest == null)
        {
            // fall back to the block below the one in front
            BlockPos below = ahead.func_177977_b();
            chest = TileEntityHopper.func_145893_b(world, below.func_177958_n() + 0.5, below.func_177956_o() + 0.5, below.func_177952_p() + 0.5);
        }

        if (chest == null)
            return false;

        // Inserts a copy, so the entity's own stack changes only when it is removed or given the
        // remainder below. Inserting from the face opposite the facing offers the item through the
        // face that the belt touches.
        ItemStack carried = drop.func_92059_d().func_77946_l();
        int offered = carried.func_190916_E();
        ItemStack left = TileEntityHopper.func_174918_a(null, chest, carried, way.func_176734_d());

        // Example: if 64 are offered and 40 fit, 24 are left and the entity keeps 24. If all 64
        // fit, the remainder is empty and the entity is removed.
        if (left.func_190916_E() == offered)
            return false; // nothing fit

        if (left.func_190926_b()) drop.func_70106_y();
        else drop.func_92058_a(left);

        // A sound and two particles mark each successful load. Returning true stops the push in
        // func_180634_a.
        world.func_184133_a(null, pos, SoundEvents.field_187638_cR, SoundCategory.BLOCKS, 0.25F, 1.5F);
        if (world instanceof WorldServer)
            ((WorldServer) world).func_175739_a(EnumParticleTypes.VILLAGER_HAPPY, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.8, pos.func_177952_p() + 0.5, 2, 0.2, 0.1, 0.2, 0.0);
        return true;
    }
}

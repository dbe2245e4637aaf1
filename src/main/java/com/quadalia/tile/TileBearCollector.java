/*
 * Pulls dropped item entities near the block into the inventory that BlockBearMachine.findChest
 * returns, and does nothing while that is null. It runs on the server once every EVERY world
 * ticks. Each pass inserts a copy of each nearby stack through the hopper insertion helper, then
 * removes or shrinks the entity according to what fit. One sound and particle puff marks a pass in
 * which anything moved.
 */
package com.quadalia.tile;

import com.quadalia.block.BlockBearMachine;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Bear Collector: pulls loose item entities within six blocks into an adjacent
 * chest, checked every ten ticks.
 */
public class TileBearCollector extends TileEntity implements ITickable {

    /**
     * The block's one-block box is grown by this on every side, so the search covers a 13 by 13 by
     * 13 cube centred on the machine.
     */
    private static final double RANGE  = 6.0D;
    private static final int    EVERY  = 10;

    @Override
    public void func_73660_a() {
        // Client worlds never collect; on the server a total world time of 1230 runs a pass while
        // 1231 to 1239 skip.
        if (field_145850_b.field_72995_K || field_145850_b.func_82737_E() % EVERY != 0L) {
            return;
        }
        IInventory handler = BlockBearMachine.findChest(field_145850_b, field_174879_c);
        if (handler == null) {
            return;
        }
        List<EntityItem> items = field_145850_b.func_72872_a(
            EntityItem.class, new AxisAlignedBB(field_174879_c).func_186662_g(RANGE));
        boolean puffed = false;
        for (EntityItem item : items) {
            // Dead entities and ones still under their pickup delay are left alone.
            if (item.field_70128_L || item.func_174874_s()) {
                continue;
            }
            // The work is done on a copy because the insert helper hands back the leftover;
            // comparing counts shows whether anything went in.
            ItemStack stack = item.func_92059_d().func_77946_l();
            int before = stack.func_190916_E();
            stack = TileEntityHopper.func_174918_a(null, handler, stack, null);
            if (stack.func_190916_E() == before) {
                continue; // chest is full for this item
            }
            // An empty leftover means the whole stack fit, so the entity is removed; otherwise it
            // keeps only the remainder.
            if (stack.func_190926_b()) {
                item.func_70106_y();
            } else {
                item.func_92058_a(stack);
            }
            // Only the first item moved in a pass triggers the sound and particles.
            if (!puffed) {
                puffed = true;
                field_145850_b.func_184133_a(null, field_174879_c, SoundEvents.field_187638_cR,
                    SoundCategory.BLOCKS, 0.3F, 1.4F);
                if (field_145850_b instanceof WorldServer) {
                    ((WorldServer) field_145850_b).func_175739_a(EnumParticleTypes.VILLAGER_HAPPY,
                        item.field_70165_t, item.field_70163_u + 0.2D, item.field_70161_v, 3,
                        0.1D, 0.1D, 0.1D, 0.0D);
                }
            }
        }
    }

    /**
     * Only a change to a different block replaces this tile; state changes within the same block
     * keep it.
     */
    @Override
    public boolean shouldRefresh(World w, BlockPos p, IBlockState o, IBlockState n) {
        return o.func_177230_c() != n.func_177230_c();
    }
}

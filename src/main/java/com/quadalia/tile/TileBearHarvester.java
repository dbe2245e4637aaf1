/*
 * Every EVERY world ticks on the server, scans a box around the machine for one fully grown crop.
 * Its drops go into the inventory from BlockBearMachine.findChest, and the crop is reset to age 0.
 * A crop is any state with an integer "age" property whose top value is 7, 3 or 2 and whose
 * current value has reached it. One drop that places the crop block itself is spent on replanting.
 * Anything the inventory refuses falls as items above the crop, and nothing runs without an
 * inventory.
 */
package com.quadalia.tile;

import com.quadalia.block.BlockBearMachine;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Bear Crop Harvester: once every two seconds, scans up to five blocks
 * around horizontally and one block up or down for a single ripe crop — a
 * block whose integer "age" property tops out at 7, 3 or 2 — harvests it,
 * replants by consuming one drop that places the crop block itself, and
 * moves the rest into an adjacent chest.
 */
public class TileBearHarvester extends TileEntity implements ITickable {

    private static final int RANGE = 5;
    private static final int EVERY = 40;

    @Override
    public void func_73660_a() {
        if (field_145850_b.field_72995_K || field_145850_b.func_82737_E() % EVERY != 0L) {
            return;
        }
        // A server world is needed for the particle call at the end.
        if (!(field_145850_b instanceof WorldServer)) {
            return;
        }
        WorldServer ws = (WorldServer) field_145850_b;
        IInventory handler = BlockBearMachine.findChest(field_145850_b, field_174879_c);
        if (handler == null) {
            return;
        }
        // Corners at -5,-1,-5 and +5,+1,+5 give an 11 by 3 by 11 box of 363 positions, visited
        // until the first ripe crop.
        for (BlockPos scan : BlockPos.func_177975_b(
                field_174879_c.func_177982_a(-RANGE, -1, -RANGE), field_174879_c.func_177982_a(RANGE, 1, RANGE))) {
            IBlockState state = field_145850_b.func_180495_p(scan);
            PropertyInteger age = ageOf(state);
            if (age == null || !isRipe(state, age)) {
                continue;
            }
            // The box iterator reuses one mutable position, so the crop position is frozen before
            // it is used.
            BlockPos crop = scan.func_185334_h();
            // Drops are rolled with fortune level 0.
            List<ItemStack> drops = state.func_177230_c().getDrops(field_145850_b, crop, state, 0);
            boolean replanted = false;
            for (ItemStack drop : drops) {
                // One item is taken from the first drop that places this same block and counts as
                // the replanted seed; if that empties the stack, it is skipped.
                if (!replanted && drop.func_77973_b() instanceof ItemBlock
                        && ((ItemBlock) drop.func_77973_b()).func_179223_d() == state.func_177230_c()) {
                    drop.func_190918_g(1);
                    replanted = true;
                }
                if (drop.func_190926_b()) {
                    continue;
                }
                ItemStack moved = TileEntityHopper.func_174918_a(
                    null, handler, drop.func_77946_l(), null);
                if (!moved.func_190926_b()) {
                    // Leftovers the inventory could not take are spawned as items one block above
                    // the crop.
                    Block.func_180635_a(field_145850_b, crop.func_177984_a(), moved);
                }
            }
            // Flag 3 notifies neighbours and sends the change to clients.
            field_145850_b.func_180501_a(crop, state.func_177226_a(age, 0), 3);
            field_145850_b.func_184133_a(null, crop, SoundEvents.field_187571_bR,
                SoundCategory.BLOCKS, 0.5F, 1.2F);
            ws.func_175739_a(EnumParticleTypes.VILLAGER_HAPPY,
                crop.func_177958_n() + 0.5D, crop.func_177956_o() + 0.6D, crop.func_177952_p() + 0.5D,
                4, 0.3D, 0.2D, 0.3D, 0.0D);
            return; // one crop per cycle
        }
    }

    private static PropertyInteger ageOf(IBlockState state) {
        for (IProperty<?> prop : state.func_177227_a()) {
            if (prop instanceof PropertyInteger && "age".equals(prop.func_177701_a())) {
                int max = highestOf((PropertyInteger) prop);
                // Integer ages with any other range are not treated as crops.
                if (max == 7 || max == 3 || max == 2) {
                    return (PropertyInteger) prop;
                }
            }
        }
        return null;
    }

    private static boolean isRipe(IBlockState state, PropertyInteger age) {
        // A crop is ripe once its age reaches the top allowed value, such as 7 out of 0 to 7.
        return ((Integer) state.func_177229_b(age)) >= highestOf(age);
    }

    private static int highestOf(PropertyInteger age) {
        int max = 0;
        for (int allowed : age.func_177700_c()) {
            max = Math.max(max, allowed);
        }
        return max;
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

/*
 * An item that, while in a player's inventory on the server, pulls dropped items within PULL_RANGE
 * blocks of the player's box toward a point just above the player's feet every fourth tick. Each
 * pull replaces the item's velocity and marks it changed, so clients receive the new motion.
 */
package com.quadalia.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * While carried in a player's inventory, pulls nearby dropped items
 * toward the player.
 */
public class ItemBearMagnet extends Item {

    private static final double PULL_RANGE = 9.0D;

    public ItemBearMagnet() {
        this.func_77625_d(1);
    }

    @Override
    public boolean func_77636_d(ItemStack stack) {
        return true;
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity holder, int slot, boolean selected) {
        if (world.field_72995_K || !(holder instanceof EntityPlayer)) {
            return;
        }
        EntityPlayer player = (EntityPlayer) holder;
        // spectators don't pull; otherwise pull every fourth tick
        if (player.func_175149_v() || player.field_70173_aa % 4 != 0) {
            return;
        }

        for (EntityItem item : world.func_72872_a(EntityItem.class,
                player.func_174813_aQ().func_186662_g(PULL_RANGE))) {
            // Items that cannot be picked up yet and dead items are left alone.
            if (item.func_174874_s() || item.field_70128_L) {
                continue;
            }
            // The target sits 0.4 blocks above the player's position.
            Vec3d toPlayer = new Vec3d(
                    player.field_70165_t - item.field_70165_t,
                    player.field_70163_u + 0.4D - item.field_70163_u,
                    player.field_70161_v - item.field_70161_v);
            double dist = toPlayer.func_72433_c();
            if (dist < 0.6D) {
                continue; // close enough already
            }
            // pull speed grows with distance, up to a cap
            Vec3d pull = toPlayer.func_72432_b().func_186678_a(Math.min(0.55D, 0.12D + dist * 0.05D));
            item.field_70159_w = pull.field_72450_a;
            item.field_70181_x = pull.field_72448_b;
            item.field_70179_y = pull.field_72449_c;
            item.field_70133_I = true;
        }
    }
}

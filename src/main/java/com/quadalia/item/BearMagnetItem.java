/*
 * Pulls loose items toward a player while this item sits anywhere in that player's inventory, on
 * the server only. Every fourth tick it scans the player's bounding box inflated by 9 blocks. Each
 * live item with no pickup delay gets a new velocity aimed at a point 0.4 above the player's feet.
 */
package com.quadalia.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * BEAR MAGNET. While it is in a player's inventory, loose item entities within
 * range are pulled toward the player every fourth tick.
 */
public class BearMagnetItem extends Item {

    private static final double PULL_RANGE = 9.0;

    public BearMagnetItem(Properties props) {
        super(props);
    }

    @Override
    public boolean isFoil(ItemStack stack) { return true; }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity holder,
                              int slot, boolean selected) {
        if (level.isClientSide || !(holder instanceof Player player)) return;
        // Spectators pull nothing. The modulo throttles the scan to one tick in four.
        if (player.isSpectator() || player.tickCount % 4 != 0) return;

        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class,
                player.getBoundingBox().inflate(PULL_RANGE))) {
            if (item.hasPickUpDelay() || !item.isAlive()) continue;
            Vec3 toward = new Vec3(player.getX() - item.getX(),
                    player.getY() + 0.4 - item.getY(),
                    player.getZ() - item.getZ());
            double dist = toward.length();
            // Items closer than 0.6 are left alone, so ones already at the player are not pushed
            // around.
            if (dist < 0.6) continue;
            // faster the farther away, capped
            item.setDeltaMovement(toward.normalize().scale(Math.min(0.55, 0.12 + dist * 0.05)));
            // Flags the velocity change so the new motion is sent out to clients.
            item.hasImpulse = true;
        }
    }
}

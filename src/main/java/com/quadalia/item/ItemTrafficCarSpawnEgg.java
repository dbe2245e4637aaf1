/*
 * Spawns a traffic car on the block beside the clicked face and sets its route. A road within 4
 * blocks of that spot picks the car's axis, with the direction fixed at 1; otherwise the axis and
 * direction come from the player's yaw.
 */
package com.quadalia.item;

import com.quadalia.entity.EntityBearTrafficCar;
import com.quadalia.worldgen.HighwayLayout;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

/**
 * Summons a traffic car heading where the player is looking. A road near the
 * target overrides the look direction and the car follows the road instead.
 */
public class ItemTrafficCarSpawnEgg extends Item {

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos,
                                          EnumHand hand, EnumFacing facing,
                                          float hitX, float hitY, float hitZ) {
        if (world.field_72995_K) {
            return EnumActionResult.SUCCESS;
        }

        // The car goes on the block next to the clicked face, centred on x and z.
        BlockPos at = pos.func_177972_a(facing);
        EntityBearTrafficCar car = new EntityBearTrafficCar(world);
        car.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(),
                at.func_177952_p() + 0.5, 0.0F, 0.0F);

        boolean alongX;
        int direction;
        // A road overrides the look direction entirely, and the car always runs in the positive
        // direction of the road's axis.
        if (HighwayLayout.isNearRoad(at.func_177958_n(), at.func_177952_p(), 4)) {
            alongX = HighwayLayout.roadRunsAlongX(at.func_177958_n(), at.func_177952_p());
            direction = 1;
        } else {
            // With no player the yaw is 0, which gives a car running along Z in direction 1.
            float yaw = player != null ? player.field_70177_z : 0.0F;
            float wrapped = MathHelper.func_76142_g(yaw);
            alongX = Math.abs(wrapped) > 45 && Math.abs(wrapped) < 135;
            // For example, wrapped -90 runs along X in direction 1, 90 along X in -1, 10 along Z
            // in 1, and 170 along Z in -1; exactly 45 or 135 counts as Z.
            direction = alongX ? (wrapped < 0 ? 1 : -1) : (Math.abs(wrapped) < 90 ? 1 : -1);
        }
        // The route is set before the car joins the world, and addDriver runs only after it has
        // been added.
        car.setupRoute(alongX, direction);
        car.func_110163_bv();
        world.func_72838_d(car);
        car.addDriver();

        // One item is used up unless player.field_71075_bZ.field_75098_d is set; with no player
        // nothing is used up.
        if (player != null && !player.field_71075_bZ.field_75098_d) {
            player.func_184586_b(hand).func_190918_g(1);
        }
        return EnumActionResult.SUCCESS;
    }
}

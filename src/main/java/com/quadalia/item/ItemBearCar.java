/*
 * Places a car entity in the block next to the clicked face, turned to the player's yaw, and uses
 * up one item unless the player is in creative mode. The client only reports success, so the
 * server alone spawns the car.
 */
package com.quadalia.item;

import com.quadalia.entity.EntityBearCar;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Right-click the ground to place the car.
 */
public class ItemBearCar extends Item {

    public ItemBearCar() {
        this.func_77625_d(1);
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand,
                                        EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (world.field_72995_K) {
            return EnumActionResult.SUCCESS;
        }

        // Clicking the top of a block at y 64 puts the car at y 65, centred on x and z.
        BlockPos target = pos.func_177972_a(facing);
        EntityBearCar car = new EntityBearCar(world);
        // With no player the car faces yaw 0.
        float yaw = player != null ? player.field_70177_z : 0.0F;
        car.func_70012_b(target.func_177958_n() + 0.5D, target.func_177956_o(), target.func_177952_p() + 0.5D, yaw, 0.0F);
        // Body and head yaw are set to match the rotation, so the whole model faces the same way.
        car.field_70761_aq = yaw;
        car.field_70759_as = yaw;
        world.func_72838_d(car);

        if (player != null && !player.field_71075_bZ.field_75098_d) {
            player.func_184586_b(hand).func_190918_g(1);
        }
        return EnumActionResult.SUCCESS;
    }
}

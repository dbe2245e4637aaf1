/*
 * Places a plane entity in the block next to the clicked face, turned to the player's yaw, and
 * takes one item unless the player is in creative mode. The client only returns success; only the
 * server spawns the plane.
 */
package com.quadalia.item;

import com.quadalia.entity.EntityBearPlane;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Right-click the ground to place the plane.
 */
public class ItemBearPlane extends Item {

    public ItemBearPlane() {
        this.func_77625_d(1);
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand,
                                        EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (world.field_72995_K) {
            return EnumActionResult.SUCCESS;
        }

        // The plane goes into the neighbouring block, centred on x and z at that block's floor
        // height.
        BlockPos target = pos.func_177972_a(facing);
        EntityBearPlane plane = new EntityBearPlane(world);
        // With no player the plane faces yaw 0.
        float yaw = player != null ? player.field_70177_z : 0.0F;
        plane.func_70012_b(target.func_177958_n() + 0.5D, target.func_177956_o(), target.func_177952_p() + 0.5D, yaw, 0.0F);
        // Body and head yaw are set to match the rotation, so the model faces the same way.
        plane.field_70761_aq = yaw;
        plane.field_70759_as = yaw;
        world.func_72838_d(plane);

        // Creative players keep the item; others lose one from the hand they used.
        if (player != null && !player.field_71075_bZ.field_75098_d) {
            player.func_184586_b(hand).func_190918_g(1);
        }
        return EnumActionResult.SUCCESS;
    }
}

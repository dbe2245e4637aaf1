/*
 * A staff that, on right-click, traces a ray from the player's eyes up to RANGE blocks along the
 * look and strikes lightning above the first block hit, or at the ray's end. It then plays a sound
 * and sets a 60-tick cooldown. Only the server does this work; both sides report success with the
 * stack unchanged.
 */
package com.quadalia.item;

import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * RIGHT CLICK: calls lightning down where the player is looking, up to
 * RANGE blocks away.
 */
public class ItemBearLightningStaff extends Item {

    private static final double RANGE = 48.0D;

    public ItemBearLightningStaff() {
        this.func_77625_d(1);
    }

    @Override
    public boolean func_77636_d(ItemStack stack) {
        return true;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        if (!world.field_72995_K) {
            Vec3d eye = player.func_174824_e(1.0F);
            Vec3d end = eye.func_178787_e(player.func_70040_Z().func_186678_a(RANGE));
            // The ray does not stop at liquids and passes through blocks without a collision box;
            // a null result means no block was hit within range.
            RayTraceResult hit = world.func_147447_a(eye, end, false, true, false);
            // Looking at open sky strikes the ray's end point 48 blocks out; otherwise the bolt
            // lands in the block above the one hit.
            BlockPos strike = hit == null
                    ? new BlockPos(end.field_72450_a, end.field_72448_b, end.field_72449_c)
                    : hit.func_178782_a().func_177984_a();

            // The final false makes this a real bolt rather than a visual effect only.
            EntityLightningBolt bolt = new EntityLightningBolt(world,
                    strike.func_177958_n() + 0.5D, strike.func_177956_o(), strike.func_177952_p() + 0.5D,
                    false);
            // Lightning is added as a weather effect, not spawned as an ordinary entity.
            world.func_72942_c(bolt);
            world.func_184133_a(null, player.func_180425_c(), SoundEvents.field_187754_de,
                    SoundCategory.PLAYERS, 1.0F, 1.2F);
            player.func_184811_cZ().func_185145_a(this, 60); // 3s
        }

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }
}

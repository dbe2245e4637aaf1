package com.quadalia.item;

import com.quadalia.entity.EntityBearTrain;
import com.quadalia.registry.ModBlocks;

import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * Summons a bear train. Right-click within reach of bear train track and the
 * train is placed on the track it found, set to run along the track's axis in
 * the direction the player is looking.
 */
public class ItemBearTrain extends Item {

    /** How near the track has to be to the clicked block. */
    private static final int REACH_DOWN = 2;
    /**
     * With REACH_DOWN this gives a box of 3 by 4 by 3, which is 36 positions: dy from -2 to +1, dx
     * and dz from -1 to +1.
     */
    private static final int REACH_UP = 1;
    private static final int REACH_SIDE = 1;

    public ItemBearTrain() {
        func_77625_d(1);
    }

    /** The first bear train track found within reach of where was clicked, or null. */
    private static BlockPos findTrack(World world, BlockPos clicked) {
        // Searches the lowest layer first, then x, then z, and the first match wins. With several
        // tracks in reach, the lowest one is chosen.
        for (int dy = -REACH_DOWN; dy <= REACH_UP; dy++) {
            for (int dx = -REACH_SIDE; dx <= REACH_SIDE; dx++) {
                for (int dz = -REACH_SIDE; dz <= REACH_SIDE; dz++) {
                    BlockPos at = clicked.func_177982_a(dx, dy, dz);
                    if (world.func_180495_p(at).func_177230_c() == ModBlocks.BEAR_TRACK) {
                        return at;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos,
                                          EnumHand hand, EnumFacing facing,
                                          float hitX, float hitY, float hitZ) {
        if (world.field_72995_K) {
            return EnumActionResult.SUCCESS;
        }

        BlockPos rail = findTrack(world, pos);
        if (rail == null) {
            // player may be null. Then no message is sent, but the result is still FAIL.
            if (player != null) {
                player.func_146105_b(new TextComponentString(
                        "Needs Bear Train Track"), true);
            }
            return EnumActionResult.FAIL;
        }

        // Assumes BEAR_TRACK carries field_176298_M. Any axis other than X, including Y, is
        // treated as running along Z.
        boolean alongX = world.func_180495_p(rail)
                .func_177229_b(BlockRotatedPillar.field_176298_M)
                == EnumFacing.Axis.X;

        EntityBearTrain train = new EntityBearTrain(world);
        // Centred on the track block, one block above it, with no yaw.
        train.func_70012_b(rail.func_177958_n() + 0.5, rail.func_177956_o() + 1.0,
                rail.func_177952_p() + 0.5, 0.0F, 0.0F);
        // With no player the train heads +1. Otherwise the sign of the look vector's part on the
        // track axis decides the way, and exactly zero counts as +1.
        int heading = 1;
        if (player != null) {
            Vec3d look = player.func_70040_Z();
            heading = (alongX ? look.field_72450_a : look.field_72449_c) < 0 ? -1 : 1;
        }
        // The route is set before the train enters the world, and addDriver runs only after it is
        // in.
        train.setupRoute(alongX, heading);
        world.func_72838_d(train);
        train.addDriver();

        if (player != null && !player.field_71075_bZ.field_75098_d) {
            player.func_184586_b(hand).func_190918_g(1);
        }
        return EnumActionResult.SUCCESS;
    }
}

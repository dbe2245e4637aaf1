/*
 * Spawns a train entity on the first bear track block found near the clicked block, on the server
 * only. The track's pillar axis decides whether the route runs along X or Z. The sign of the
 * player's look vector on that axis sets the heading. The train is then added to the world and
 * given a driver, and the item is used up unless the player builds instantly.
 */
package com.quadalia.item;

import com.quadalia.entity.BearTrainEntity;
import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;

/**
 * Places the train on a {@link ModBlocks#BEAR_TRACK} near the clicked block. Its route
 * runs along the rail's axis, heading the way the player looks.
 */
public class BearTrainItem extends Item {

    public BearTrainItem(Properties props) {
        super(props);
    }

    /** Search one block around the click (two below, one above) for the first bear rail block. */
    private static BlockPos findTrack(ServerLevel level, BlockPos clicked) {
        // The box spans -1 to +1 on x and z and -2 to +1 on y, which is 3*4*3 = 36 positions.
        // betweenClosed reuses one mutable position, so immutable() is needed before returning it.
        for (BlockPos p : BlockPos.betweenClosed(clicked.offset(-1, -2, -1), clicked.offset(1, 1, 1))) {
            if (level.getBlockState(p).is(ModBlocks.BEAR_TRACK.get())) return p.immutable();
        }
        return null;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        // On the client it only reports success; all spawning happens on the server.
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        var clicked = ctx.getClickedPos();
        var player = ctx.getPlayer();

        BlockPos track = findTrack(server, clicked);
        if (track == null) {
            if (player != null) player.displayClientMessage(Component.literal("Needs Bear Train Track"), true);
            return InteractionResult.FAIL;
        }

        BearTrainEntity train = ModEntityTypes.BEAR_TRAIN.get().create(server);
        // If create yields no entity, nothing is spawned or consumed.
        if (train == null) return InteractionResult.FAIL;
        // Reading AXIS requires the track block to carry that property. A Y axis counts as not
        // along X, so the route runs along Z.
        boolean alongX = server.getBlockState(track).getValue(RotatedPillarBlock.AXIS) == Direction.Axis.X;
        // Centred on the track block and standing on its top face.
        train.moveTo(track.getX() + 0.5, track.getY() + 1.0, track.getZ() + 0.5, 0f, 0f);
        int dir = 1;
        if (player != null) {
            // Example: on a track along X, a look x of -0.3 gives -1, while exactly 0 gives +1.
            // With no player, dir stays +1.
            dir = (alongX ? player.getLookAngle().x : player.getLookAngle().z) < 0 ? -1 : 1;
        }
        train.setupRoute(alongX, dir);
        server.addFreshEntity(train);
        // The driver is added only after the train has been added to the world.
        train.addDriver();

        // The item is also consumed when no player is known, not only for survival players.
        if (player == null || !player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}

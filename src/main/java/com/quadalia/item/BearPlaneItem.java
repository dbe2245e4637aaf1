package com.quadalia.item;

import com.quadalia.entity.BearPlaneEntity;
import com.quadalia.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Places the bear plane against the clicked face, facing the way the player faces.
 */
public class BearPlaneItem extends Item {

    public BearPlaneItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // The client only reports SUCCESS; the plane comes from the server.
        if (!(ctx.getLevel() instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        Player player = ctx.getPlayer();
        // Placed in the block next to the clicked face, centred on x and z.
        BlockPos target = ctx.getClickedPos().relative(ctx.getClickedFace());

        BearPlaneEntity plane = ModEntityTypes.BEAR_PLANE.get().create(server);
        if (plane == null) return InteractionResult.FAIL;
        // With no player the plane faces yaw 0.
        float yaw = player != null ? player.getYRot() : 0.0f;
        plane.moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, yaw, 0.0f);
        // Body and head yaw are set too, so the plane faces the same way from its first tick.
        plane.yBodyRot = yaw;
        plane.yHeadRot = yaw;
        server.addFreshEntity(plane);

        // Creative players keep the item.
        if (player == null || !player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}

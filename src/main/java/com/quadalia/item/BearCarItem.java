package com.quadalia.item;

import com.quadalia.entity.BearCarEntity;
import com.quadalia.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Places the bear car against the clicked face, facing the way the player faces.
 */
public class BearCarItem extends Item {

    public BearCarItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // The client only reports SUCCESS; the car comes from the server.
        if (!(ctx.getLevel() instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        Player player = ctx.getPlayer();
        // Placed in the block next to the clicked face, centred on x and z.
        BlockPos target = ctx.getClickedPos().relative(ctx.getClickedFace());

        BearCarEntity car = ModEntityTypes.BEAR_CAR.get().create(server);
        if (car == null) return InteractionResult.FAIL;
        // With no player the car faces yaw 0.
        float yaw = player != null ? player.getYRot() : 0.0f;
        car.moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, yaw, 0.0f);
        // Body and head yaw are set too, so the car faces the same way from its first tick.
        car.yBodyRot = yaw;
        car.yHeadRot = yaw;
        server.addFreshEntity(car);

        // Creative players keep the item.
        if (player == null || !player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}

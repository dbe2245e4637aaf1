package com.quadalia.item;

import com.quadalia.entity.BearTrafficCarEntity;
import com.quadalia.registry.ModEntityTypes;
import com.quadalia.worldgen.HighwayFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Summons a traffic car heading where the player is looking. A road near the
 * target overrides the look direction, and the car follows the road instead.
 */
public class TrafficCarSpawnEggItem extends Item {

    public TrafficCarSpawnEggItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        if (!(ctx.getLevel() instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        Player player = ctx.getPlayer();
        BlockPos at = ctx.getClickedPos().relative(ctx.getClickedFace());

        BearTrafficCarEntity car = ModEntityTypes.BEAR_TRAFFIC_CAR.get().create(server);
        if (car == null) return InteractionResult.FAIL;
        car.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0f, 0.0f);

        boolean alongX;
        int direction;
        // Within 4 blocks of a road, the road's axis wins and the direction is always +1.
        if (HighwayFeature.isNearRoad(at.getX(), at.getZ(), 4)) {
            alongX = HighwayFeature.roadRunsAlongX(at.getX(), at.getZ());
            direction = 1;
        } else {
            // With no player, yaw 0 gives Z with +1.
            float wrapped = Mth.wrapDegrees(player != null ? player.getYRot() : 0.0f);
            // Wrapped yaw strictly between 45 and 135 on either side counts as X: 90 gives X with
            // -1, -90 gives X with +1, and 180 gives Z with -1.
            alongX = Math.abs(wrapped) > 45 && Math.abs(wrapped) < 135;
            direction = alongX ? (wrapped < 0 ? 1 : -1) : (Math.abs(wrapped) < 90 ? 1 : -1);
        }
        car.setupRoute(alongX, direction);
        car.setPersistenceRequired();
        server.addFreshEntity(car);
        car.addDriver();

        if (player == null || !player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}

/*
 * Places a vehicle mob in the block beside the clicked face, centred on x and z and turned to the
 * player's yaw. The entity type comes from a constructor supplier, so BearPlaneItem reuses this
 * path with its own type.
 */
package com.quadalia.item;

import java.util.function.Supplier;

import com.quadalia.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Places the bear car against the clicked face, facing the way the player faces.
 * {@link BearPlaneItem} places the plane the same way.
 */
public class BearCarItem extends Item {

    /**
     * Resolved with get() on each use, so the registry lookup happens only when the item is used.
     */
    private final Supplier<? extends EntityType<? extends Mob>> vehicle;

    public BearCarItem(Properties props) {
        this(props, ModEntityTypes.BEAR_CAR);
    }

    /**
     * Lets a subclass pass another vehicle type.
     */
    protected BearCarItem(Properties props, Supplier<? extends EntityType<? extends Mob>> vehicle) {
        super(props);
        this.vehicle = vehicle;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // The client only reports SUCCESS; the car comes from the server.
        if (!(ctx.getLevel() instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        Player player = ctx.getPlayer();
        BlockPos target = ctx.getClickedPos().relative(ctx.getClickedFace());

        // A null entity returns FAIL before the stack is touched.
        Mob car = vehicle.get().create(server);
        if (car == null) return InteractionResult.FAIL;
        // With no player, yaw 0 is used; head and body copy it so they spawn facing the same way.
        float yaw = player != null ? player.getYRot() : 0.0f;
        car.moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, yaw, 0.0f);
        car.yBodyRot = yaw;
        car.yHeadRot = yaw;
        server.addFreshEntity(car);

        // Creative players keep the item; a use with no player always spends one.
        if (player == null || !player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}

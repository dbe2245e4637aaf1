/*
 * On the server, use casts a ray from the player's eye along the look, picks a strike block,
 * spawns a lightning bolt there, plays thunder at the player and starts the cooldown. The client
 * only reports success.
 */
package com.quadalia.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * BEAR LIGHTNING STAFF. Use calls a real lightning bolt down where the player
 * is looking, up to {@link #RANGE} blocks away.
 */
public class BearLightningStaffItem extends Item {

    /**
     * Ray length in blocks: an eye at y 70 looking straight down ends at y 22.
     */
    private static final double RANGE = 48.0;
    /** 60 ticks is 3 seconds; the staff has no other cost. */
    private static final int COOLDOWN_TICKS = 60;

    public BearLightningStaffItem(Properties props) {
        super(props);
    }

    @Override
    public boolean isFoil(ItemStack stack) { return true; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel server) {
            Vec3 eye = player.getEyePosition();
            // The ray ends 48 blocks along the unit look vector.
            Vec3 end = eye.add(player.getLookAngle().scale(RANGE));
            // Fluids are passed through; only blocks with collision stop the ray.
            BlockHitResult hit = server.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, player));
            // A miss strikes the block holding the ray's end, possibly in mid-air. A hit strikes
            // the block above the hit block, so a hit at 10, 64, 5 puts the bolt at 10.5, 65, 5.5,
            // on the surface.
            BlockPos strike = hit.getType() == HitResult.Type.MISS
                    ? BlockPos.containing(end)
                    : hit.getBlockPos().above();

            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(server);
            // If no bolt is created, the sound and cooldown still apply.
            if (bolt != null) {
                bolt.moveTo(Vec3.atBottomCenterOf(strike));
                server.addFreshEntity(bolt);
            }
            server.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                    SoundSource.PLAYERS, 1.0f, 1.2f);
            player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        }
        // Success on both sides, with the server-side result consuming the click.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}

/*
 * Sends a player on through BearTeleporter.travel after they stay on or beside a BEAR_STATUE block
 * for CHARGE consecutive ticks. Each server tick every player in every level goes through
 * tickPlayer. It first counts down the player's cooldown, then resets or advances the standing
 * counter. While charging it shows particles, a rising sound and a message, and at full charge the
 * player travels. Both counters live in static maps keyed by UUID and are emptied when the server
 * stops.
 */
package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "quadalia")
public class BearPortalWatcher {

    /** Stand here for 2.5 seconds. */
    private static final int CHARGE = 50;
    /** After travelling, the player can't charge again for 7 s. */
    private static final int GRACE = 140;

    /**
     * Consecutive ticks each player has spent on a statue, removed whenever the player leaves it
     * or travels.
     */
    private static final Map<UUID, Integer> standing = new HashMap<>();
    /**
     * Remaining grace ticks per player; an entry exists only while the count is above zero.
     */
    private static final Map<UUID, Integer> cooldown = new HashMap<>();

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        standing.clear();
        cooldown.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        for (ServerLevel level : event.getServer().getAllLevels()) {
            for (ServerPlayer player : level.players()) tickPlayer(level, player);
        }
    }

    private static void tickPlayer(ServerLevel level, ServerPlayer player) {
        UUID id = player.getUUID();

        int wait = cooldown.getOrDefault(id, 0);
        if (wait > 0) {
            // The entry is removed on its last tick, so GRACE ticks in all are skipped, and
            // charging can't start during them.
            if (wait == 1) cooldown.remove(id);
            else cooldown.put(id, wait - 1);
            return;
        }
        // Stepping off for a single tick, or being a spectator, drops the charge back to zero.
        if (player.isSpectator() || !standingOnStatue(level, player)) {
            standing.remove(id);
            return;
        }

        int charged = standing.getOrDefault(id, 0) + 1;
        standing.put(id, charged);

        level.sendParticles(ParticleTypes.GLOW, player.getX(), player.getY() + 1, player.getZ(),
                8, 0.4, 0.9, 0.4, 0.05);
        // Every 10 ticks a sound plays, its pitch rising with the charge: 1.0 at 10 ticks and 1.8
        // at 50.
        if (charged % 10 == 0) {
            level.playSound(null, player.blockPosition(), SoundEvents.BEACON_AMBIENT,
                    SoundSource.BLOCKS, 0.5f, 0.8f + charged / (float) CHARGE);
        }
        // The action-bar message shows only on the first charged tick.
        if (charged == 1) {
            player.displayClientMessage(
                    Component.literal("Stand still to travel"), true);
        }

        if (charged >= CHARGE) {
            standing.remove(id);
            // The cooldown is set before travel, so the player can't recharge for the next 140
            // ticks, wherever they arrive.
            cooldown.put(id, GRACE);
            BearTeleporter.travel(level, player);
        }
    }

    private static boolean standingOnStatue(ServerLevel level, ServerPlayer player) {
        if (!player.onGround()) return false;
        BlockPos feet = player.blockPosition();
        // Check the block underfoot and its four side neighbours, not the diagonals.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // |dx| + |dz| is 2 only for the four diagonals.
                if (Math.abs(dx) + Math.abs(dz) == 2) continue;
                BlockPos under = feet.offset(dx, -1, dz);
                // The player must also be within 0.9 of the block's centre on both axes, which for
                // a side neighbour means leaning over the shared edge. Example: with feet in x
                // column 10 and a statue at x 11, the player's x must exceed 10.6.
                if (level.getBlockState(under).is(ModBlocks.BEAR_STATUE.get())
                        && Math.abs(player.getX() - (under.getX() + 0.5)) < 0.9
                        && Math.abs(player.getZ() - (under.getZ() + 0.5)) < 0.9) {
                    return true;
                }
            }
        }
        return false;
    }
}

package com.quadalia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The boss-blast screen shake, client side.
 * <p>
 * Intensity falls off with the player's distance to the blast; if two shakes overlap,
 * the stronger one wins. The camera wobbles on sines with an envelope quadratic in the
 * remaining time, so it lands hard and dies smoothly.
 */
@Mod.EventBusSubscriber(modid = "quadalia", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BossShake {

    private BossShake() {}

    /** Shake duration in ticks. */
    private static final int LENGTH = 9;

    // oscillation amplitude per channel, degrees at full envelope
    private static final float PITCH_AMOUNT = 1.3f;
    private static final float YAW_AMOUNT = 0.9f;
    private static final float ROLL_AMOUNT = 1.2f;

    /** Intensity falloff by squared block distance — {@code power / (1 + distSq * falloff)}. */
    private static final double FALLOFF = 0.075;

    /** Beyond this distance a blast causes no shake. */
    private static final double HEARD_WITHIN = 26.0;

    /**
     * Static state: only one shake is tracked, shared across all blasts.
     */
    private static float strength;
    private static int ticks;          // 0 = idle
    private static float clock;        // total sine-phase, ticks

    public static void begin(double x, double y, double z, float power) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        double away = Math.sqrt(player.distanceToSqr(x, y, z));
        if (away > HEARD_WITHIN) return;
        // For example, power 1 at 10 blocks gives 1 / (1 + 100 × 0.075), about 0.118. At 26 blocks
        // it drops to about 0.019.
        float here = (float) (power / (1.0 + away * away * FALLOFF));
        // Weaker or equal blasts are ignored. A stronger one restarts the full length.
        if (here <= strength) return;   // a stronger shake is already running
        strength = here;
        ticks = LENGTH;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counts down once per tick, at the END phase only.
        if (event.phase != TickEvent.Phase.END || ticks <= 0) return;
        // the clock freezes with the world — pausing mid-quake shouldn't fast-forward it
        if (Minecraft.getInstance().isPaused()) return;
        ticks--;
        // The clock is only a sine phase. It is never reset between shakes, only on logout.
        clock++;
        // Clear strength at expiry so the next begin compares against 0, not a finished quake.
        if (ticks <= 0) strength = 0;
    }

    /** A stale quake mustn't survive into the next world (or server) you join. */
    @SubscribeEvent
    public static void onLeavingWorld(ClientPlayerNetworkEvent.LoggingOut event) {
        strength = 0;
        ticks = 0;
        clock = 0;
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (ticks <= 0 || strength <= 0) return;
        // left falls from 1 to 1/9 over the shake. Squared, the amount drops to about 1.2% on the
        // last tick.
        float left = ticks / (float) LENGTH;
        float amount = strength * left * left;
        // The partial tick keeps the wobble smooth between ticks.
        float t = clock + (float) event.getPartialTick();
        // Different frequencies per channel keep pitch, yaw and roll out of step.
        event.setPitch(event.getPitch() + Mth.sin(t * 2.7f) * PITCH_AMOUNT * amount);
        event.setYaw(event.getYaw() + Mth.sin(t * 3.9f) * YAW_AMOUNT * amount);
        event.setRoll(event.getRoll() + Mth.sin(t * 3.1f) * ROLL_AMOUNT * amount);
    }
}

/*
 * Shows the worn jetpack's gas and heat as two vertical bars, and on the client fires the pack
 * while jump is held in the air. The tick handler thrusts and counts idle ticks, resetting the
 * count when the pack is put on or shows activity. render reads that count to keep the HUD panel
 * solid and then fade it out. A separate handler draws the same panel at full opacity beside the
 * inventory screen. idle, lastGas and wasWearing are shared statics written only by the tick
 * handler.
 */
package com.quadalia.client;

import com.quadalia.item.BearJetpackItem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "quadalia", value = Dist.CLIENT)
public final class JetpackGauge {

    private JetpackGauge() {
    }

    private static final int WIDE = 30;
    private static final int TALL = 74;
    private static final int STAND_OFF = 3;

    private static final int HUD_X = 10;
    private static final int HUD_UP = 10;

    private static final int BAR_WIDE = 8;
    private static final int BAR_TALL = 44;
    private static final int BAR_TOP = 16;

    // RGB only; alpha is combined in argb()
    private static final int FRAME = 0xE8961C;
    private static final int BACK = 0x100A06;
    private static final int EMPTY = 0x2A2018;
    private static final int LABEL = 0x8A8A8A;

    private static final int GAS_FULL = 0xE8961C;
    private static final int GAS_LOW = 0xD8443A;
    private static final int HEAT_COOL = 0x49B04B;
    private static final int HEAT_WARM = 0xD8B22A;
    private static final int HEAT_HOT = 0xD8443A;
    private static final int BLINK = 0xFFFFFF;

    private static final float LOW = 0.20f;

    /**
     * Ticks the panel stays fully opaque after the last activity; the fade then lasts FADE ticks.
     */
    private static final int HOLD = 600;
    private static final int FADE = 30;
    /**
     * Alphas below this are not drawn at all.
     */
    private static final int TOO_FAINT = 12;

    /**
     * Starting fully faded keeps the panel hidden until the pack is first worn.
     */
    private static int idle = HOLD + FADE;
    private static int lastGas = -1;
    private static boolean wasWearing = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at the end phase only.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || !BearJetpackItem.wornBy(player)) {
            wasWearing = false;
            lastGas = -1;
            // Clearing these makes the next wearing count as freshly put on, so the panel
            // reappears at full opacity.
            idle = HOLD + FADE;
            return;
        }

        // While paused there is no thrust and the idle count is frozen.
        if (mc.isPaused()) return;
        // The client moves its own player: holding jump in the air fires the pack, but not where
        // something else keeps the player up (there the pack charges no gas either).
        if (mc.options.keyJump.isDown() && !player.onGround() && !BearJetpackItem.keptUpOtherwise(player)) {
            BearJetpackItem.thrust(player, player.level());
        }

        int gas = BearJetpackItem.gasOf(player);

        boolean justPutOn = !wasWearing;
        wasWearing = true;

        // Any heat, a burnt-out pack, or a gas change since last tick counts as activity; a
        // lastGas of -1 skips the comparison on the first worn tick.
        boolean busy = BearJetpackItem.heatOf(player) > 0
                || BearJetpackItem.burntOut(player)
                || (lastGas >= 0 && gas != lastGas);
        lastGas = gas;

        if (justPutOn || busy) {
            idle = 0;
        } else if (idle < HOLD + FADE) {
            idle++;
        }
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.options.hideGui) return;
        if (!BearJetpackItem.wornBy(player)) return;

        // With any screen open the HUD copy is skipped; the inventory screen draws its own through
        // onScreenRender.
        if (mc.screen != null) return;

        int alpha;
        if (idle < HOLD) {
            alpha = 255;
        } else {
            // Partial tick smooths the fade between ticks, e.g. idle 615 at partial 0 gives 128.
            // The min below keeps this within 255.
            alpha = Math.round(255f * (1f - (idle - HOLD + delta.getGameTimeDeltaPartialTick(false)) / FADE));
        }
        // Near the end of the fade, e.g. idle 629 gives about 9, the panel is dropped rather than
        // drawn almost invisible.
        if (alpha < TOO_FAINT) return;

        panel(g, mc.font, HUD_X, g.guiHeight() - TALL - HUD_UP, player, Math.min(255, alpha));
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || !BearJetpackItem.wornBy(player)) return;

        int x = screen.getGuiLeft() - WIDE - STAND_OFF;
        // If the panel would start within 2 pixels of the screen edge, e.g. guiLeft 20 gives -13,
        // it moves to the right of the inventory instead.
        if (x < 2) {
            x = screen.getGuiLeft() + screen.getXSize() + STAND_OFF;
        }

        panel(event.getGuiGraphics(), mc.font, x, screen.getGuiTop() + 4, player, 255);
    }

    private static void panel(GuiGraphics g, Font font, int x, int y, Player player, int alpha) {
        // The frame is a fill 1 pixel larger on every side, and the background then covers all but
        // a 1-pixel border.
        g.fill(x - 1, y - 1, x + WIDE + 1, y + TALL + 1, argb(FRAME, alpha));
        // The background's alpha is capped at 240, so it stays slightly see-through even at full
        // opacity.
        g.fill(x, y, x + WIDE, y + TALL, argb(BACK, Math.min(240, alpha)));

        String title = "JET";
        g.drawString(font, title, x + (WIDE - font.width(title)) / 2, y + 4, argb(FRAME, alpha), false);

        float gas = Mth.clamp(BearJetpackItem.gasOf(player) / (float) BearJetpackItem.MAX_GAS, 0f, 1f);
        float heat = Mth.clamp(BearJetpackItem.heatOf(player) / (float) BearJetpackItem.MAX_HEAT, 0f, 1f);
        boolean out = BearJetpackItem.burntOut(player);

        int gasX = x + 5;
        int heatX = x + WIDE - 5 - BAR_WIDE;
        bar(g, gasX, y + BAR_TOP, gas, gas <= LOW ? GAS_LOW : GAS_FULL, alpha);

        // Heat above 0.8 is red, above 0.5 yellow, otherwise green.
        int heatColour = heat > 0.8f ? HEAT_HOT : heat > 0.5f ? HEAT_WARM : HEAT_COOL;
        // A burnt-out pack flashes its heat bar white, alternating every 5 ticks.
        boolean blink = out && (player.tickCount / 5) % 2 == 0;
        bar(g, heatX, y + BAR_TOP, heat, blink ? BLINK : heatColour, alpha);

        int labelY = y + BAR_TOP + BAR_TALL + 3;
        g.drawString(font, "G", gasX + (BAR_WIDE - font.width("G")) / 2, labelY,
                argb(gas <= LOW ? GAS_LOW : LABEL, alpha), false);
        g.drawString(font, "H", heatX + (BAR_WIDE - font.width("H")) / 2, labelY,
                argb(out ? HEAT_HOT : LABEL, alpha), false);
    }

    private static void bar(GuiGraphics g, int x, int y, float amount, int colour, int alpha) {
        g.fill(x, y, x + BAR_WIDE, y + BAR_TALL, argb(EMPTY, alpha));

        // The bar fills upward from its bottom; e.g. 0.5 of 44 fills 22 pixels.
        int filled = Math.round(BAR_TALL * Mth.clamp(amount, 0f, 1f));
        if (filled > 0) {
            g.fill(x, y + BAR_TALL - filled, x + BAR_WIDE, y + BAR_TALL, argb(colour, alpha));
        }
    }

    private static int argb(int rgb, int alpha) {
        // The colour constants have nothing in their top byte, so OR-ing in the alpha gives a
        // valid ARGB value.
        return (Mth.clamp(alpha, 0, 255) << 24) | rgb;
    }
}

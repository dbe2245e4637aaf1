package com.quadalia.client;

import com.quadalia.entity.BearCarEntity;
import com.quadalia.entity.BearPlaneEntity;
import com.quadalia.entity.BearTrainEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * "Which key does what" popup shown when the player gets into a vehicle.
 *
 * <p>Key names are read from the player's current keybinds rather than
 * hard-coded, and the strip fades out after a few seconds.
 */
@Mod.EventBusSubscriber(modid = "quadalia", value = Dist.CLIENT)
public class VehicleControlsPopup {

    /**
     * 80 ticks is four seconds at 20 ticks a second: fully opaque for the first 50 ticks, then
     * fading over the last FADE_TICKS.
     */
    private static final int SHOW_TICKS = 80;

    private static final int FADE_TICKS = 30;

    private static final int KEY_COLOUR = 0xE8961C;
    private static final int WHAT_COLOUR = 0xBFBFBF;

    private static final int KEY_GAP = 3;
    private static final int PAIR_GAP = 11;

    /** How far up from the bottom edge the strip sits, above the hotbar. */
    private static final int UP_FROM_BOTTOM = 60;

    /** One thing the vehicle does and the key that makes it. */
    private record Control(String key, String what) {}

    /**
     * Ticks of popup left; 0 means hidden. It counts down only while seated in one of these
     * vehicles and the game isn't paused.
     */
    private static int ticksLeft;

    /** The vehicle the popup last appeared for — dismounting and getting back in
     *  should greet you again, just not every tick. */
    private static Entity shownFor;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client tick events fire in both START and END phases; without this filter the countdown
        // would run at double speed.
        if (event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.getInstance();
        Entity vehicle = mc.player == null ? null : mc.player.getVehicle();

        if (!isOurVehicle(vehicle)) {
            ticksLeft = 0;
            shownFor = null;
            return;
        }
        // Identity check, so moving straight from one vehicle into another shows the popup again.
        if (vehicle != shownFor) {
            shownFor = vehicle;
            ticksLeft = SHOW_TICKS;
            // Clear any action-bar message so it doesn't sit underneath this popup.
            mc.gui.setOverlayMessage(Component.empty(), false);
        } else if (ticksLeft > 0 && !mc.isPaused()) {
            ticksLeft--;
        }
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        if (ticksLeft <= 0) return;
        var mc = Minecraft.getInstance();
        Entity vehicle = mc.player == null ? null : mc.player.getVehicle();
        // Re-checked at draw time: the player can dismount between the tick and
        // here, and this should never be left reading over the walking camera.
        if (!isOurVehicle(vehicle)) return;

        // Subtracting the partial tick smooths the fade between ticks; with 15.0 ticks remaining,
        // alpha is 255 * 15 / 30 = 127.
        float remaining = ticksLeft - delta.getGameTimeDeltaPartialTick(false);
        int alpha = remaining >= FADE_TICKS ? 255 : (int) (255f * remaining / FADE_TICKS);
        // Vanilla Font draws a colour whose top alpha bits are all zero as fully opaque, so the
        // last faint frames are skipped rather than flashing the strip back.
        if (alpha < 12) return;

        List<Control> controls = controlsFor(vehicle, mc.options);
        var font = mc.font;
        int width = 0;
        // PAIR_GAP goes only between pairs, so the measured width matches what is drawn and the
        // centring is exact.
        for (int i = 0; i < controls.size(); i++) {
            width += font.width(controls.get(i).key()) + KEY_GAP
                    + font.width(controls.get(i).what());
            if (i < controls.size() - 1) width += PAIR_GAP;
        }

        // A strip wider than the screen gives a negative x and is clipped on both sides.
        int x = (g.guiWidth() - width) / 2;
        int y = g.guiHeight() - UP_FROM_BOTTOM;
        for (Control c : controls) {
            g.drawString(font, c.key(), x, y, colour(KEY_COLOUR, alpha), true);
            x += font.width(c.key()) + KEY_GAP;
            g.drawString(font, c.what(), x, y, colour(WHAT_COLOUR, alpha), true);
            // The gap added after the last pair is never used.
            x += font.width(c.what()) + PAIR_GAP;
        }
    }

    private static boolean isOurVehicle(Entity vehicle) {
        return vehicle instanceof BearCarEntity
                || vehicle instanceof BearPlaneEntity
                || vehicle instanceof BearTrainEntity;
    }

    /** The controls listed for each kind of vehicle, ending with how to get out. */
    private static List<Control> controlsFor(Entity vehicle, Options opts) {
        List<Control> out = new ArrayList<>();
        // Plane is checked before train; any other vehicle gets the car controls.
        if (vehicle instanceof BearPlaneEntity) {
            out.add(new Control(keyName(opts.keyUp), "Throttle"));
            out.add(new Control(keyName(opts.keyDown), "Slow"));
            out.add(new Control("Mouse", "Fly"));
        } else if (vehicle instanceof BearTrainEntity) {
            out.add(new Control(keyName(opts.keyUp), "Faster"));
            out.add(new Control(keyName(opts.keyDown), "Brake"));
            out.add(new Control("Look up", "Horn"));
        } else {
            out.add(new Control(keyName(opts.keyUp), "Drive"));
            out.add(new Control(keyName(opts.keyDown), "Reverse"));
            out.add(new Control("Mouse", "Steer"));
        }
        // Sneak dismounts from every vehicle.
        out.add(new Control(keyName(opts.keyShift), "Get out"));
        return out;
    }

    private static String keyName(KeyMapping key) {
        // The label of the player's current binding, so rebinding a key changes the text.
        return key.getTranslatedKeyMessage().getString();
    }

    private static int colour(int rgb, int alpha) {
        // rgb must fit in 24 bits and alpha in 0..255, e.g. alpha 127 with 0xE8961C gives
        // 0x7FE8961C.
        return (alpha << 24) | rgb;
    }
}

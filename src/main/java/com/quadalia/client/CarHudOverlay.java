/*
 * Draws the driving HUD for whatever the local player is riding, called once per frame as a HUD
 * layer. render sorts the vehicle into car, plane or train, reads its fuel and speed, and places
 * the parts against the bottom-right corner. Cars and planes get a fuel dial with the speed beside
 * it; a train gets only the speed. Planes also get a throttle bar and a stall warning. Two statics
 * carry over between frames: the eased speed reading and the eased needle position.
 */
package com.quadalia.client;

import com.quadalia.entity.BearCarEntity;
import com.quadalia.entity.BearPlaneEntity;
import com.quadalia.entity.BearTrainEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class CarHudOverlay {

    /**
     * Eased speed in blocks per second, kept across frames so the number does not jitter.
     */
    private static double smoothSpeed = 0;
    /**
     * Needle position as a 0 to 1 fuel fraction; -1 means no reading yet, so the next gauge draw
     * starts the needle at the true fuel instead of sweeping to it.
     */
    private static float needle = -1;

    private static final int EDGE = 10;
    private static final int GAUGE_RADIUS = 19;
    /**
     * Half the dial's arc in degrees: empty sits at -62 and full at +62, with 0 pointing straight
     * up.
     */
    private static final float SWEEP = 62f;
    /**
     * Fuel fraction at or below which the dial's low end, the needle, the E and the gas warning
     * turn red.
     */
    private static final float RESERVE = 0.15f;
    /**
     * Fraction of the remaining gap the needle closes each frame.
     */
    private static final float NEEDLE_EASE = 0.12f;

    private static final int ORANGE = 0xFFE8961C;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int DIM = 0xFF9A9A9A;
    private static final int RED = 0xFFD8443A;
    private static final int FACE = 0x70000000;

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;

        Entity vehicle = mc.player.getVehicle();
        int fuelNow = 0;
        int fuelMax = 0;
        boolean hasTank = false;
        boolean upgraded = false;
        double rawSpeed;
        BearPlaneEntity planeRef = null;

        if (vehicle instanceof BearCarEntity car) {
            fuelNow = car.getFuel();
            fuelMax = BearCarEntity.MAX_FUEL;
            hasTank = true;
            upgraded = car.isUpgraded();
            rawSpeed = travelled(car);
        } else if (vehicle instanceof BearPlaneEntity plane) {
            fuelNow = plane.getFuel();
            fuelMax = BearPlaneEntity.MAX_FUEL;
            hasTank = true;
            upgraded = plane.isUpgraded();
            // Airspeed is multiplied by 20 in the same way travelled() converts a per-tick
            // distance to a per-second one.
            rawSpeed = plane.getAirspeed() * 20.0;
            planeRef = plane;
        } else if (vehicle instanceof BearTrainEntity train) {
            rawSpeed = travelled(train);
        } else {
            // Clearing the needle here makes it snap to the fuel level the next time a tanked
            // vehicle is ridden.
            needle = -1;
            return;
        }

        Font font = mc.font;
        // Moves 20% of the way to the new reading each frame, e.g. from 0 toward 10 it shows 2,
        // then 3.6, then 4.88.
        smoothSpeed += (rawSpeed - smoothSpeed) * 0.2;
        int spd = (int) Math.round(smoothSpeed);

        int right = g.guiWidth() - EDGE;
        int bottom = g.guiHeight() - EDGE;

        if (hasTank) {
            int cx = right - GAUGE_RADIUS - 2;
            int cy = bottom - GAUGE_RADIUS - 2;
            // A max of 0 or less gives 0 rather than dividing by it; e.g. 30 of 200 is 0.15,
            // exactly RESERVE, so the low-gas warning shows.
            float fuel = fuelMax <= 0 ? 0 : Mth.clamp((float) fuelNow / fuelMax, 0f, 1f);
            drawGauge(g, font, cx, cy, fuel);
            // The speed is right-aligned just left of the dial face.
            drawSpeed(g, font, cx - GAUGE_RADIUS - 6, cy + 2, spd, planeRef != null);
            if (upgraded) {
                String tag = "DIAMOND";
                g.drawString(font, tag, right - font.width(tag), cy - GAUGE_RADIUS - 11, 0xFF25FF00, true);
            }
            // tickCount / 8 alternates every 8 ticks, so the warning is shown for 8 ticks and then
            // hidden for 8.
            if (fuel <= RESERVE && (mc.player.tickCount / 8) % 2 == 0) {
                String warn = fuel <= 0 ? "NO GAS" : "LOW GAS";
                g.drawString(font, warn, right - font.width(warn), bottom - 8, RED, true);
            }
        } else {
            drawSpeed(g, font, right - 40, bottom - 18, spd, false);
        }

        if (planeRef != null) {
            // Puts the throttle bar above the dial, clear of the DIAMOND tag.
            drawThrottle(g, font, right, bottom - 38 - 12, planeRef);
            if (planeRef.isStalling()) {
                String warn = "STALL! NOSE DOWN";
                g.drawString(font, warn,
                        (g.guiWidth() - font.width(warn)) / 2, g.guiHeight() / 2 + 20, RED, true);
            }
        }
    }

    /**
     * Horizontal distance covered since the previous tick (xo and zo hold the last tick's
     * position), times 20 ticks per second; e.g. 0.5 blocks in one tick reads 10 b/s. Vertical
     * movement is ignored.
     */
    private static double travelled(Entity entity) {
        double dx = entity.getX() - entity.xo;
        double dz = entity.getZ() - entity.zo;
        return Math.sqrt(dx * dx + dz * dz) * 20.0;
    }

    private static void drawSpeed(GuiGraphics g, Font font, int rightEdge, int y, int speed, boolean air) {
        String number = String.valueOf(speed);
        PoseStack pose = g.pose();
        pose.pushPose();
        // The width is taken after scaling, so subtracting it right-aligns the enlarged number at
        // rightEdge.
        int wide = (int) (font.width(number) * 1.6f);
        pose.translate(rightEdge - wide, y - 10, 0);
        // The scale comes after the translate, so it enlarges the text about its own top-left
        // corner rather than moving it.
        pose.scale(1.6f, 1.6f, 1f);
        g.drawString(font, number, 0, 0, WHITE, true);
        pose.popPose();
        String unit = air ? "air b/s" : "b/s";
        g.drawString(font, unit, rightEdge - font.width(unit), y + 4, DIM, true);
    }

    private static void drawGauge(GuiGraphics g, Font font, int cx, int cy, float fuel) {
        // A -1 needle is taken straight from the current fuel.
        if (needle < 0) needle = fuel;
        needle += (fuel - needle) * NEEDLE_EASE;

        g.fill(cx - GAUGE_RADIUS - 3, cy - GAUGE_RADIUS - 3,
               cx + GAUGE_RADIUS + 3, cy + GAUGE_RADIUS - 2, FACE);

        int marks = 24;
        // 25 ticks, 0 through 24, spread over the arc. Every 6th tick (0, 6, 12, 18, 24) is long.
        // Ticks 0 to 3 fall at or below 0.15 and are red.
        for (int i = 0; i <= marks; i++) {
            float along = i / (float) marks;
            float a = (float) Math.toRadians(-SWEEP + along * SWEEP * 2f);
            boolean big = i % 6 == 0;
            int inner = GAUGE_RADIUS - (big ? 6 : 3);
            int colour = along <= RESERVE ? RED : (big ? WHITE : DIM);
            markAt(g, cx, cy, a, inner, GAUGE_RADIUS, colour);
        }

        float ends = (float) Math.toRadians(SWEEP);
        // E and F sit 8 pixels from centre at the two ends of the arc, shifted back by about half
        // a glyph.
        int ex = cx - (int) (Math.sin(ends) * (GAUGE_RADIUS - 11)) - 2;
        int fx = cx + (int) (Math.sin(ends) * (GAUGE_RADIUS - 11)) - 2;
        int ey = cy - (int) (Math.cos(ends) * (GAUGE_RADIUS - 11)) - 3;
        g.drawString(font, "E", ex, ey, needle <= RESERVE ? RED : DIM, true);
        g.drawString(font, "F", fx, ey, DIM, true);

        PoseStack pose = g.pose();
        pose.pushPose();
        pose.translate(cx + 0.5f, cy + 0.5f, 0);
        // The rotation turns the bar's upward direction (0, -arm) to the same sin/-cos direction
        // markAt uses. At fraction f the needle therefore points at the tick with the same along
        // value.
        pose.mulPose(Axis.ZP.rotationDegrees(-SWEEP + needle * SWEEP * 2f));
        int arm = GAUGE_RADIUS - 4;
        // The bar reaches 3 pixels past the pivot, so a short tail shows on the far side.
        g.fill(-1, -arm, 1, 3, needle <= RESERVE ? RED : ORANGE);
        pose.popPose();

        // The hub is drawn after the needle so it covers the needle's base.
        g.fill(cx - 2, cy - 2, cx + 3, cy + 3, ORANGE);
        g.fill(cx - 1, cy - 1, cx + 2, cy + 2, 0xFF201008);
    }

    /**
     * Plots a straight tick from radius inner to radius outer one pixel at a time. steps is the
     * larger axis distance, so consecutive pixels touch; if both ends land on the same pixel, a
     * single pixel is drawn.
     */
    private static void markAt(GuiGraphics g, int cx, int cy, float angle, int inner, int outer, int colour) {
        int x1 = cx + (int) (Math.sin(angle) * inner);
        int y1 = cy - (int) (Math.cos(angle) * inner);
        int x2 = cx + (int) (Math.sin(angle) * outer);
        int y2 = cy - (int) (Math.cos(angle) * outer);
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int s = 0; s <= steps; s++) {
            float t = steps == 0 ? 0 : (float) s / steps;
            int px = Math.round(Mth.lerp(t, x1, x2));
            int py = Math.round(Mth.lerp(t, y1, y2));
            g.fill(px, py, px + 1, py + 1, colour);
        }
    }

    private static void drawThrottle(GuiGraphics g, Font font, int right, int y, BearPlaneEntity plane) {
        int width = 54;
        int x = right - width;
        g.drawString(font, "THR", x - font.width("THR") - 4, y - 1, DIM, true);
        g.fill(x, y, x + width, y + 6, 0xFF262626);
        // The inner 52 pixels are filled in proportion to throttle out of 100, clamped; e.g.
        // throttle 50 fills 26.
        int filled = (int) ((width - 2) * Mth.clamp(plane.getThrottle() / 100f, 0f, 1f));
        g.fill(x + 1, y + 1, x + 1 + filled, y + 5, 0xFF4488EE);
    }
}

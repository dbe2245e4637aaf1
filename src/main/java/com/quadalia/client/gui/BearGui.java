package com.quadalia.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * The Bear's Bizarre house style, drawn with plain GuiGraphics fills instead of texture files.
 *
 * <p>Every colour lives in the PALETTE section below, and every measurement in the LAYOUT section.
 */
public final class BearGui {
    /**
     * Only static members; never instantiated.
     */
    private BearGui() {
    }

    // PALETTE

    /** The dark line drawn around a panel. */
    public static final int OUTLINE = 0xFF1E1206;

    /** The face of a panel. */
    public static final int PANEL_FACE = 0xFFC7A176;

    /** The light bevel: a raised panel's top and left edges. */
    public static final int PANEL_LIGHT = 0xFFEFD9B8;

    /** The dark bevel: a raised panel's bottom and right edges. */
    public static final int PANEL_DARK = 0xFF5C4227;

    /** The face of a slot well. */
    public static final int SLOT_FACE = 0xFF8C7050;

    /** The dark edge of a slot well, also used to outline the flame and arrow. */
    public static final int SLOT_SHADOW = 0xFF3A2A18;

    /** The colour of screen titles. */
    public static final int TEXT = 0xFF3E2A12;

    /** The unlit part of the flame and arrow. */
    public static final int ENGRAVED = 0xFF553C20;

    /** The face of the tank's well. */
    public static final int TANK_GLASS = 0xFF4A3520;

    /** The progress colour of the crafting table and furnace arrows. */
    public static final int HONEY = 0xFFE2A33C;

    public static final int HONEY_DEEP = 0xFFB2761F;

    /** A flame at its hottest: the top of the lit part. */
    public static final int FLAME_HOT = 0xFFFFD46A;

    /**
     * The base of the lit flame; the grade ends at this colour.
     */
    public static final int FLAME = 0xFFE8761A;

    /** The gas pump's arrow and tank colour. */
    public static final int GAS = 0xFFD1452E;

    public static final int GAS_DEEP = 0xFF8E2A18;

    // LAYOUT

    public static final int WIDTH = 176;
    public static final int HEIGHT = 166;
    public static final int TITLE_X = 8;
    public static final int TITLE_Y = 6;
    public static final int CRAFT_TITLE_X = 29;
    public static final int INV_X = 8;
    public static final int INV_Y = 84;
    public static final int HOTBAR_Y = 142;
    /**
     * Slots are 18 apart, so neighbouring 18px wells touch edge to edge.
     */
    public static final int PITCH = 18;

    /** The furnace and gas pump share this layout. */
    public static final int COOK_IN_X = 56;
    public static final int COOK_IN_Y = 17;
    public static final int COOK_FUEL_X = 56;
    public static final int COOK_FUEL_Y = 53;
    public static final int COOK_OUT_X = 116;
    public static final int COOK_OUT_Y = 35;
    public static final int FLAME_X = 56;
    public static final int FLAME_Y = 36;
    public static final int COOK_ARROW_X = 81;
    public static final int COOK_ARROW_Y = 35;
    public static final int TANK_X = 150;
    public static final int TANK_Y = 19;
    public static final int TANK_W = 16;
    public static final int TANK_H = 50;

    /** The crafting table's layout. */
    public static final int GRID_X = 30;
    public static final int GRID_Y = 17;
    public static final int RESULT_X = 124;
    public static final int RESULT_Y = 35;
    public static final int CRAFT_ARROW_X = 91;
    public static final int CRAFT_ARROW_Y = 35;

    /** The sizes of the flame and the arrow. */
    public static final int FLAME_SIZE = 14;
    public static final int ARROW_W = 22;
    public static final int ARROW_H = 16;

    // PANEL, BUTTONS AND SLOTS

    /** A raised rectangle: light on the top and left, dark on the bottom and right. */
    public static void raised(GuiGraphics g, int x, int y, int w, int h, int face, int light,
                              int dark, int bevel) {
        bevel(g, x, y, w, h, face, bevel, light, dark);
    }

    /** A sunken rectangle: a slot's well. Its light and dark bevels swap. */
    public static void sunken(GuiGraphics g, int x, int y, int w, int h, int face, int light,
                              int dark, int bevel) {
        bevel(g, x, y, w, h, face, bevel, dark, light);
    }

    private static void bevel(GuiGraphics g, int x, int y, int w, int h, int face, int bevel,
                              int top, int bottom) {
        g.fill(x, y, x + w, y + h, face);
        for (int i = 0; i < bevel; i++) {
            // Ring i is inset by i. The top edge stops one pixel short, so the right edge owns the
            // top-right corner. The bottom edge starts one pixel in, so the left edge owns the
            // bottom-left corner.
            g.fill(x + i, y + i, x + w - i - 1, y + i + 1, top);          // top
            g.fill(x + i, y + i, x + i + 1, y + h - i, top);              // left
            g.fill(x + i + 1, y + h - i - 1, x + w - i, y + h - i, bottom); // bottom
            g.fill(x + w - i - 1, y + i, x + w - i, y + h - i, bottom);   // right
        }
    }

    /** A panel: the one-pixel outline, then PANEL_FACE's field with the bevelled edges. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // The outline sits one pixel outside the w×h area.
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, OUTLINE);
        raised(g, x, y, w, h, PANEL_FACE, PANEL_LIGHT, PANEL_DARK, 3);
    }

    /** An 18px slot well around the item position. */
    public static void slot(GuiGraphics g, int sx, int sy) {
        // Wraps a 16px item one pixel on each side. An item at (8,84) gets a well from 7 to 25.
        sunken(g, sx - 1, sy - 1, 18, 18, SLOT_FACE, PANEL_LIGHT, SLOT_SHADOW, 1);
    }

    /** The output slot: a 26px well around the item position. */
    public static void outputSlot(GuiGraphics g, int sx, int sy) {
        // 5 + 16 + 5 = 26, so the item stays centred in the larger well.
        sunken(g, sx - 5, sy - 5, 26, 26, SLOT_FACE, PANEL_LIGHT, SLOT_SHADOW, 2);
    }

    /** The player's three inventory rows and the hotbar underneath. */
    public static void playerSlots(GuiGraphics g, int x, int y) {
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                slot(g, x + INV_X + c * PITCH, y + INV_Y + r * PITCH);
            }
        }
        for (int c = 0; c < 9; c++) {
            // The inventory rows sit at 84, 102 and 120 and end at 138. The hotbar at 142 leaves a
            // 4px gap.
            slot(g, x + INV_X + c * PITCH, y + HOTBAR_Y);
        }
    }

    // THE FLAME AND THE ARROW

    /**
     * The furnace flame as a bitmap shape, one {left offset, width} pair per row.
     */
    private static final int[][] FLAME_ROWS = {
            {7, 2}, {6, 4}, {5, 6}, {4, 8}, {3, 9}, {2, 11}, {2, 11},
            {1, 12}, {1, 12}, {1, 12}, {1, 12}, {1, 12},
            {2, 11}, {3, 9},
    };

    /**
     * The progress arrow, one {left offset, width} pair per row. It fills left to right by whole
     * columns.
     */
    private static final int[][] ARROW_ROWS = {
            {14, 1},
            {14, 2},
            {14, 3},
            {14, 4},
            {14, 5},
            {0, 20},
            {0, 21},
            {0, 22},
            {0, 22},
            {0, 21},
            {0, 20},
            {14, 5},
            {14, 4},
            {14, 3},
            {14, 2},
            {14, 1},
    };

    /** Draws a one-pixel border around a row-shape, covering each row's neighbours too. */
    private static void outline(GuiGraphics g, int[][] rows, int x, int y) {
        // The border is painted first and the shape drawn over it. Each border row spans its own
        // row and its neighbours, widened by one pixel on each side, so only a one-pixel rim
        // shows. Rows -1 and rows.length cap the top and bottom. For example, flame row 0 is {7,2}
        // and row 1 is {6,4}, so border row -1 runs from 6 to 10.
        for (int r = -1; r <= rows.length; r++) {
            int outerLeft = Integer.MAX_VALUE;
            int outerRight = Integer.MIN_VALUE;
            for (int n = r - 1; n <= r + 1; n++) {
                if (n >= 0 && n < rows.length) {
                    outerLeft = Math.min(outerLeft, rows[n][0]);
                    outerRight = Math.max(outerRight, rows[n][0] + rows[n][1]);
                }
            }
            if (outerRight >= outerLeft) {
                g.fill(x + outerLeft - 1, y + r, x + outerRight + 1, y + r + 1, SLOT_SHADOW);
            }
        }
    }

    /** The flame, lit from the bottom up by the given fraction. */
    public static void flame(GuiGraphics g, int x, int y, float amount) {
        outline(g, FLAME_ROWS, x, y);
        int rows = FLAME_ROWS.length;
        // 14 rows, lit from the bottom. For example, 0.5 lights 7 rows; 0 leaves every row
        // ENGRAVED.
        int lit = Math.round(rows * Mth.clamp(amount, 0f, 1f));
        for (int r = 0; r < rows; r++) {
            int left = x + FLAME_ROWS[r][0];
            int right = left + FLAME_ROWS[r][1];
            if (r < rows - lit) {
                g.fill(left, y + r, right, y + r + 1, ENGRAVED);
            } else {
                // Grade from the hot top of the lit part down to the base.
                float t = (float) (r - (rows - lit)) / Math.max(1, lit - 1);
                g.fill(left, y + r, right, y + r + 1, blend(FLAME_HOT, FLAME, t));
            }
        }
    }

    /** The arrow, filled left to right in the given colour by the given fraction. */
    public static void arrow(GuiGraphics g, int ax, int ay, float amount, int colour) {
        outline(g, ARROW_ROWS, ax, ay);
        // Columns filled out of ARROW_W. For example, 0.5 fills 11 columns. The head rows start at
        // column 14, so they light only once filled passes 14.
        int filled = Math.round(ARROW_W * Mth.clamp(amount, 0f, 1f));
        for (int r = 0; r < ARROW_ROWS.length; r++) {
            int left = ARROW_ROWS[r][0];
            int right = left + ARROW_ROWS[r][1];
            g.fill(ax + left, ay + r, ax + right, ay + r + 1, ENGRAVED);
            if (filled > left) {
                g.fill(ax + left, ay + r, ax + Math.min(right, filled), ay + r + 1, colour);
            }
        }
    }

    // THE GAS TANK AND THE GHOST

    /**
     * A tank gauge: a raised frame outside, a sunken well inside, and the gas filling it from
     * the bottom.
     */
    public static void tank(GuiGraphics g, int x, int y, int w, int h, float fraction, int gas) {
        raised(g, x - 3, y - 3, w + 6, h + 6, PANEL_FACE, PANEL_LIGHT, PANEL_DARK, 2);
        sunken(g, x, y, w, h, TANK_GLASS, PANEL_LIGHT, SLOT_SHADOW, 1);

        // The well's 1px bevel takes a row at the top and at the bottom, so a 50-tall tank holds
        // 48 rows of gas. 0.5 fills 24 of them.
        int inner = h - 2;
        int fill = Math.round(inner * Mth.clamp(fraction, 0f, 1f));
        // An empty tank returns here, so no meniscus is drawn on it.
        if (fill <= 0) return;

        int top = y + h - 1 - fill;
        g.fill(x + 1, top, x + w - 1, y + h - 1, gas);
        // A pale meniscus, and a deep puddle resting at the base.
        g.fill(x + 1, top, x + w - 1, top + 1, lighten(gas));
        // The base row is only darkened above 2 rows of gas, so a thin fill isn't just meniscus
        // and shadow.
        if (fill > 2) g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, darken(gas));
    }

    /**
     * A slot's placeholder item: the item drawn, then dimmed with a translucent fill over it.
     */
    public static void ghost(GuiGraphics g, ItemStack item, int sx, int sy) {
        g.renderFakeItem(item, sx, sy);
        g.pose().pushPose();
        // Lift the fill above the item
        g.pose().translate(0f, 0f, 250f);
        // SLOT_FACE's colour at alpha 0xB0, so the item shows through dimmed.
        g.fill(sx, sy, sx + 16, sy + 16, 0xB08C7050);
        g.pose().popPose();
    }

    private static int blend(int a, int b, float t) {
        t = Mth.clamp(t, 0f, 1f);
        int r = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int gr = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        // A straight line per channel. The result's alpha is always opaque, whatever alpha a and b
        // have.
        return 0xFF000000 | r << 16 | gr << 8 | bl;
    }

    private static int lighten(int c) {
        // Adds 52 per channel, capped at 255. GAS becomes red 255, green 121, blue 98.
        int r = Math.min(255, ((c >> 16) & 0xFF) + 52);
        int gr = Math.min(255, ((c >> 8) & 0xFF) + 52);
        int b = Math.min(255, (c & 0xFF) + 52);
        return 0xFF000000 | r << 16 | gr << 8 | b;
    }

    private static int darken(int c) {
        // Scales each channel to 60%, rounding down. GAS's red 209 becomes 125.
        int r = ((c >> 16) & 0xFF) * 6 / 10;
        int gr = ((c >> 8) & 0xFF) * 6 / 10;
        int b = (c & 0xFF) * 6 / 10;
        return 0xFF000000 | r << 16 | gr << 8 | b;
    }
}

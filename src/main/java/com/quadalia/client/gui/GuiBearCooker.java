package com.quadalia.client.gui;

import com.quadalia.tile.TileBearCooker;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;

/**
 * Shared plumbing for the furnace-style bear machines: which tile field means what.
 * {@link GuiBearFurnace} has one input and one fuel; the gas pump has an ingredient and a fuel
 * on the left and a tank of finished product on the right.
 */
public abstract class GuiBearCooker extends GuiContainer {

    /**
     * Field indices for func_174887_a_. The tile must serve these four in this meaning.
     */
    protected static final int LIT_TIME = 0;
    protected static final int LIT_DURATION = 1;
    protected static final int COOK_PROGRESS = 2;
    protected static final int COOK_TOTAL = 3;

    protected final TileBearCooker cooker;
    protected final InventoryPlayer playerInventory;

    protected GuiBearCooker(Container container, InventoryPlayer playerInventory, TileBearCooker cooker) {
        super(container);
        this.playerInventory = playerInventory;
        this.cooker = cooker;
        // Panel size 176 by 166. The slot and hover offsets in the subclasses are measured inside
        // it.
        this.field_146999_f = 176;
        this.field_147000_g = 166;
    }

    /** Cooking progress, 0..1 : the input arrow. */
    protected float cookFraction() {
        int total = cooker.func_174887_a_(COOK_TOTAL);
        // With no total there is no progress to show, and this also avoids dividing by zero.
        if (total <= 0) {
            return 0.0F;
        }
        // Clamped so the arrow never overfills if progress runs past the total.
        return Math.min(1.0F, cooker.func_174887_a_(COOK_PROGRESS) / (float) total);
    }

    /** Fuel left, 0..1 : the flame. Zero-safe : a machine that has never burned anything. */
    protected float fuelFraction() {
        int duration = cooker.func_174887_a_(LIT_DURATION);
        if (duration <= 0) {
            return 0.0F;
        }
        return Math.min(1.0F, cooker.func_174887_a_(LIT_TIME) / (float) duration);
    }

    /** Seconds of fuel left, for the tooltip. */
    protected int fuelSecondsLeft() {
        // Integer division by 20 ticks a second rounds down, so 39 ticks shows as 1.
        return cooker.func_174887_a_(LIT_TIME) / 20;
    }

    protected boolean isLit() {
        return cooker.func_174887_a_(LIT_TIME) > 0;
    }

    protected boolean slotFilled(int index) {
        return field_147002_h.func_75139_a(index).func_75216_d();
    }
}

/*
 * Draws the gas pump screen over a ContainerBearGasPump bound to a TileBearGasPump. It uses the
 * same slots, flame, cook arrow and ghost fuel as the furnace screen, plus a tank bar on the
 * right. The tank is not a separate store: its fill is read from the stack in container slot 2 as
 * count over that stack's maximum. When no slot is under the mouse, hover text covers fuel
 * seconds, the tank count or the cook percent, checked in that order.
 */
package com.quadalia.client.gui;

import com.quadalia.inventory.ContainerBearGasPump;
import com.quadalia.registry.ModItems;
import com.quadalia.tile.TileBearGasPump;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

/**
 * The gas pump. It shares the furnace layout and adds the tank: the stack in the output slot,
 * drawn as a fill bar.
 */
public class GuiBearGasPump extends GuiBearCooker {

    private static final int FUEL_SLOT = 1;
    /**
     * Container index of the output slot, read both for the tank bar and for the tank tooltip.
     */
    private static final int RESULT_SLOT = 2;

    private final ItemStack ghostFuel;

    public GuiBearGasPump(InventoryPlayer playerInventory, TileBearGasPump pump) {
        super(new ContainerBearGasPump(playerInventory, pump), playerInventory, pump);
        this.ghostFuel = new ItemStack(ModItems.BEAR_COAL);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        func_191948_b(mouseX, mouseY);
        if (getSlotUnderMouse() == null) {
            extraTooltips(mouseX, mouseY);
        }
    }

    private void extraTooltips(int mouseX, int mouseY) {
        if (func_146978_c(56, 36, 14, 14, mouseX, mouseY)) {
            func_146279_a(I18n.func_135052_a("screen.quadalia.fuel_left", fuelSecondsLeft()),
                    mouseX, mouseY);
        } else if (func_146978_c(150, 19, 16, 50, mouseX, mouseY)) {
            func_146279_a(I18n.func_135052_a("screen.quadalia.gas_stored", tankCount()), mouseX, mouseY);
        } else if (func_146978_c(81, 35, 22, 16, mouseX, mouseY)) {
            func_146279_a(I18n.func_135052_a("screen.quadalia.percent",
                    Math.round(cookFraction() * 100.0F)), mouseX, mouseY);
        }
    }

    /** How much of the tank is full, 0..1. */
    private float tankFraction() {
        // The tank is empty when the output stack is empty. Otherwise 16 items of a stack with
        // maximum 64 fill 0.25 of it, and the min keeps the bar at or below full.
        ItemStack out = field_147002_h.func_75139_a(RESULT_SLOT).func_75211_c();
        if (out.func_190926_b()) {
            return 0.0F;
        }
        return Math.min(1.0F, out.func_190916_E() / (float) out.func_77976_d());
    }

    private int tankCount() {
        // Raw item count for the tooltip, not scaled the way tankFraction is.
        return field_147002_h.func_75139_a(RESULT_SLOT).func_75211_c().func_190916_E();
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        int x = field_147003_i;
        int y = field_147009_r;
        BearGui.panel(x, y, field_146999_f, field_147000_g);

        BearGui.slot(x + 56, y + 17);
        BearGui.slot(x + 56, y + 53);
        BearGui.outputSlot(x + 116, y + 35);

        BearGui.playerSlots(x, y);

        if (!slotFilled(FUEL_SLOT) && !ghostFuel.func_190926_b()) {
            BearGui.ghost(field_146296_j, ghostFuel, x + 56, y + 53);
        }
        BearGui.flame(x + 56, y + 36, fuelFraction());
        // The arrow and the tank share this colour value, unlike the furnace arrow.
        BearGui.arrow(x + 81, y + 35, cookFraction(), -3062482);

        // The tank: the output stack's fill, with the count on hover.
        BearGui.tank(x + 150, y + 19, 16, 50, tankFraction(), -3062482);

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = cooker.func_145748_c_().func_150260_c();
        field_146289_q.func_175065_a(title, 8.0F, 6.0F, -12703214, false);
    }
}

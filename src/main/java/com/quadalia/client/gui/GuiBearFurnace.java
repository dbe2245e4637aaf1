/*
 * Draws the bear furnace screen over a vanilla ContainerFurnace bound to a TileBearCooker, using
 * the progress helpers inherited from GuiBearCooker. The background draws the panel, input, fuel
 * and output slots, the player slots, a bear-coal ghost in an empty fuel slot, the flame and the
 * cook arrow. Each frame runs func_146276_q_, the inherited draw and func_191948_b. Only when no
 * slot is under the mouse does it add hover text for fuel seconds or cook percent.
 */
package com.quadalia.client.gui;

import com.quadalia.registry.ModItems;
import com.quadalia.tile.TileBearCooker;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ContainerFurnace;
import net.minecraft.item.ItemStack;

/** The bear furnace: one input, one fuel, one output, in the bear texture. */
public class GuiBearFurnace extends GuiBearCooker {

    /**
     * Container index of the fuel slot, checked before the ghost is drawn.
     */
    private static final int FUEL_SLOT = 1;

    /** Fuel shown as a ghost in the empty fuel slot. */
    private final ItemStack ghostFuel;

    public GuiBearFurnace(InventoryPlayer playerInventory, TileBearCooker cooker) {
        super(new ContainerFurnace(playerInventory, cooker), playerInventory, cooker);
        this.ghostFuel = new ItemStack(ModItems.BEAR_COAL);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        func_191948_b(mouseX, mouseY);
        // This screen's own tooltips appear only when no slot is hovered, so they never overlap an
        // item tooltip.
        if (getSlotUnderMouse() == null) {
            extraTooltips(mouseX, mouseY);
        }
    }

    private void extraTooltips(int mouseX, int mouseY) {
        // Hit boxes are relative to the panel corner: the flame box at 56, 36 and the arrow box at
        // 81, 35. The cook percent is rounded, so 0.456 shows as 46.
        if (func_146978_c(56, 36, 14, 14, mouseX, mouseY)) {
            func_146279_a(I18n.func_135052_a("screen.quadalia.fuel_left", fuelSecondsLeft()),
                    mouseX, mouseY);
        } else if (func_146978_c(81, 35, 22, 16, mouseX, mouseY)) {
            func_146279_a(I18n.func_135052_a("screen.quadalia.percent",
                    Math.round(cookFraction() * 100.0F)), mouseX, mouseY);
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        int x = field_147003_i;
        int y = field_147009_r;
        BearGui.panel(x, y, field_146999_f, field_147000_g);

        // Input on top, fuel beneath, then the product.
        BearGui.slot(x + 56, y + 17);
        BearGui.slot(x + 56, y + 53);
        BearGui.outputSlot(x + 116, y + 35);

        BearGui.playerSlots(x, y);

        // The ghost shows only while the fuel slot is empty, hinting at what fuel belongs there.
        if (!slotFilled(FUEL_SLOT) && !ghostFuel.func_190926_b()) {
            BearGui.ghost(field_146296_j, ghostFuel, x + 56, y + 53);
        }
        BearGui.flame(x + 56, y + 36, fuelFraction());
        BearGui.arrow(x + 81, y + 35, cookFraction(), -1924292);

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // The title is the tile's display name, unlike the crafting screen's fixed key.
        String title = cooker.func_145748_c_().func_150260_c();
        field_146289_q.func_175065_a(title, 8.0F, 6.0F, -12703214, false);
    }
}

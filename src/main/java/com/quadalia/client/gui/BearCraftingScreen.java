package com.quadalia.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

/**
 * The crafting table drawn in the house style, with a 3x3 grid, output slot and progress arrow.
 */
public class BearCraftingScreen extends CraftingScreen {
    public BearCraftingScreen(CraftingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Set after super.init() so nothing it assigns overrides these.
        this.titleLabelX = BearGui.CRAFT_TITLE_X;
        this.titleLabelY = BearGui.TITLE_Y;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        BearGui.panel(g, x, y, imageWidth, imageHeight);

        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Columns and rows step by PITCH, so the slot x positions are 30, 48 and 66 from
                // the left edge.
                BearGui.slot(g, x + BearGui.GRID_X + c * BearGui.PITCH, y + BearGui.GRID_Y + r * BearGui.PITCH);
            }
        }
        BearGui.outputSlot(g, x + BearGui.RESULT_X, y + BearGui.RESULT_Y);
        BearGui.playerSlots(g, x, y);

        // Fill the arrow once there is a recipe on the grid. Menu slot 0 is the result.
        boolean ready = menu.getSlot(0).hasItem();
        // The arrow is all or nothing here: full while the result slot holds an item, empty
        // otherwise, with no partial progress.
        BearGui.arrow(g, x + BearGui.CRAFT_ARROW_X, y + BearGui.CRAFT_ARROW_Y, ready ? 1f : 0f,
                BearGui.HONEY);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Only the title is drawn, so no inventory label appears. The coordinates are relative to
        // the panel's corner, and false turns off the text shadow.
        g.drawString(font, title, titleLabelX, titleLabelY, BearGui.TEXT, false);
    }
}

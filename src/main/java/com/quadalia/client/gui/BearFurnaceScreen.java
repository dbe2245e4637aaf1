package com.quadalia.client.gui;

import com.quadalia.menu.BearFurnaceMenu;
import com.quadalia.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The Bear Furnace's interface. Drawn entirely with {@link BearGui}, with no asset files at all:
 * the panel, slots, flame and arrow are all filled shapes in the house palette.
 */
public class BearFurnaceScreen extends AbstractContainerScreen<BearFurnaceMenu> {
    /** A ghost for the empty fuel slot, so it reads as "put a Bear Coal here". */
    private ItemStack ghostFuel = ItemStack.EMPTY;

    public BearFurnaceScreen(BearFurnaceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = BearGui.WIDTH;
        this.imageHeight = BearGui.HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = BearGui.TITLE_X;
        this.titleLabelY = BearGui.TITLE_Y;
        // Built here, so until init runs the ghost stays EMPTY and renderBg's isEmpty check skips
        // it.
        this.ghostFuel = new ItemStack(ModItems.BEAR_COAL.get());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: super.render (backdrop, panel, slots, items, labels) first, then
        // tooltips on top of everything.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
        // Only shown while no slot is hovered, so these never stack on an item tooltip.
        if (hoveredSlot == null) {
            extraTooltips(g, mouseX, mouseY);
        }
    }

    private void extraTooltips(GuiGraphics g, int mouseX, int mouseY) {
        // isHovering takes offsets from the panel's corner, the same offsets the flame is drawn
        // at.
        if (isHovering(BearGui.FLAME_X, BearGui.FLAME_Y, BearGui.FLAME_SIZE, BearGui.FLAME_SIZE,
                mouseX, mouseY)) {
            g.renderTooltip(font, Component.translatable("screen.quadalia.fuel_left",
                    menu.fuelSecondsLeft()), mouseX, mouseY);
        } else if (isHovering(BearGui.COOK_ARROW_X, BearGui.COOK_ARROW_Y, BearGui.ARROW_W,
                BearGui.ARROW_H, mouseX, mouseY)) {
            // The fraction is turned into a whole percent, so 0.375 shows as 38.
            g.renderTooltip(font, Component.translatable("screen.quadalia.percent",
                    Math.round(menu.cookFraction() * 100)), mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        BearGui.panel(g, x, y, imageWidth, imageHeight);

        BearGui.slot(g, x + BearGui.COOK_IN_X, y + BearGui.COOK_IN_Y);
        BearGui.slot(g, x + BearGui.COOK_FUEL_X, y + BearGui.COOK_FUEL_Y);
        BearGui.outputSlot(g, x + BearGui.COOK_OUT_X, y + BearGui.COOK_OUT_Y);
        BearGui.playerSlots(g, x, y);

        // The fuel slot shows the ghost until something is put in it.
        if (!menu.getSlot(1).hasItem() && !ghostFuel.isEmpty()) {
            BearGui.ghost(g, ghostFuel, x + BearGui.COOK_FUEL_X, y + BearGui.COOK_FUEL_Y);
        }

        BearGui.flame(g, x + BearGui.FLAME_X, y + BearGui.FLAME_Y, menu.fuelFraction());
        BearGui.arrow(g, x + BearGui.COOK_ARROW_X, y + BearGui.COOK_ARROW_Y, menu.cookFraction(),
                BearGui.HONEY);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, BearGui.TEXT, false);
    }
}

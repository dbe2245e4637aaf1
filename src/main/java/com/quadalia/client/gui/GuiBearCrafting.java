/*
 * Draws the crafting table screen in the bear style on top of vanilla GuiCrafting, which keeps the
 * slots and the crafting behaviour. This class replaces only the background and the title. The
 * background draws the panel, a 3x3 grid, the output slot, the player slots and an arrow that is
 * full only while the result slot holds a stack.
 */
package com.quadalia.client.gui;

import net.minecraft.client.gui.inventory.GuiCrafting;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The crafting table, in the bear style. A real {@link GuiCrafting}, so the slots, the
 * shift-click and the result all come from vanilla.
 */
public class GuiBearCrafting extends GuiCrafting {

    /**
     * Container index of the result slot; whether it holds a stack decides the arrow.
     */
    private static final int RESULT_SLOT = 0;

    public GuiBearCrafting(InventoryPlayer playerInventory, World world, BlockPos pos) {
        super(playerInventory, world, pos);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        int x = field_147003_i;
        int y = field_147009_r;
        BearGui.panel(x, y, field_146999_f, field_147000_g);

        // The 3x3 crafting grid.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Cells start at 30, 17 inside the panel and step 18 pixels, so the last cell sits
                // at 66, 53.
                BearGui.slot(x + 30 + col * 18, y + 17 + row * 18);
            }
        }
        BearGui.outputSlot(x + 124, y + 35);

        BearGui.playerSlots(x, y);

        boolean ready = field_147002_h.func_75139_a(RESULT_SLOT).func_75216_d();
        // The arrow is all or nothing here, since crafting has no progress: full with a result,
        // empty without.
        BearGui.arrow(x + 91, y + 35, ready ? 1.0F : 0.0F, -1924292);

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // The title comes from a fixed translation key, not from the block's name.
        String title = I18n.func_135052_a("container.quadalia.bear_crafting_table");
        field_146289_q.func_175065_a(title, 29.0F, 6.0F, -12703214, false);
    }
}

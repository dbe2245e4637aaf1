// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.DeltaTracker;

/** HUD layers drawn in order, each a little above (z) the one before. */
public class LayeredDraw {
    public static final float Z_SEPARATION = 200.0F;
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) {
        layers.add(layer);
        return this;
    }

    /** Adds another drawer's layers, drawn only while {@code condition} holds. */
    public LayeredDraw add(LayeredDraw drawer, BooleanSupplier condition) {
        return add((g, delta) -> {
            if (condition.getAsBoolean()) drawer.renderInner(g, delta);
        });
    }

    public void render(GuiGraphics g, DeltaTracker delta) {
        g.pose().pushPose();
        renderInner(g, delta);
        g.pose().popPose();
    }

    private void renderInner(GuiGraphics g, DeltaTracker delta) {
        for (Layer layer : layers) {
            layer.render(g, delta);
            g.pose().translate(0.0F, 0.0F, Z_SEPARATION);
        }
    }

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics g, DeltaTracker delta);
    }
}

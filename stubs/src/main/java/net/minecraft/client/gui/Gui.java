// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The in-game HUD. It keeps the action-bar (overlay) message and how long it has left, and draws
 * its layers (the action bar, then any added by id) unless the HUD is hidden (F1).
 */
public class Gui {
    /** The id of the mount-health layer (hearts of a ridden living entity). */
    public static final ResourceLocation VEHICLE_HEALTH = net.minecraftforge.client.gui.overlay.ForgeLayeredDraw.VEHICLE_HEALTH;
    private static final ResourceLocation HEART_CONTAINER = ResourceLocation.withDefaultNamespace("hud/heart/vehicle_container");
    private static final ResourceLocation HEART_FULL = ResourceLocation.withDefaultNamespace("hud/heart/vehicle_full");
    private static final ResourceLocation HEART_HALF = ResourceLocation.withDefaultNamespace("hud/heart/vehicle_half");

    private final Minecraft minecraft;
    private final Map<ResourceLocation, LayeredDraw.Layer> namedLayers = new LinkedHashMap<>();
    private Component overlayMessageString;
    private int overlayMessageTime;
    private boolean animateOverlayMessageColor;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        namedLayers.put(VEHICLE_HEALTH, this::renderVehicleHealth);
        namedLayers.put(ResourceLocation.withDefaultNamespace("overlay_message"), this::renderOverlayMessage);
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        this.overlayMessageString = message;
        this.overlayMessageTime = 60;
        this.animateOverlayMessageColor = animateColor;
    }

    /** Counts the overlay message down once per client tick. */
    public void tick(boolean paused) {
        if (!paused && overlayMessageTime > 0) overlayMessageTime--;
    }

    /** Draws every layer in order (nothing while the HUD is hidden). */
    public void render(GuiGraphics g, DeltaTracker delta) {
        if (minecraft.options.hideGui) return;
        LayeredDraw draw = new LayeredDraw();
        // Forge: each named layer is announced on the game bus, and skipped when its Pre is cancelled.
        namedLayers.forEach((id, layer) -> draw.add((graphics, d) -> {
            if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiLayerEvent.Pre(graphics, d, id))) return;
            layer.render(graphics, d);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiLayerEvent.Post(graphics, d, id));
        }));
        draw.render(g, delta);
    }

    /**
     * The ridden living entity's hearts above the hotbar's right end, ten a row, up to 30: a
     * container each, filled full or half by its health.
     */
    private void renderVehicleHealth(GuiGraphics g, DeltaTracker delta) {
        if (minecraft.player == null || !(minecraft.player.getVehicle() instanceof LivingEntity mount)) return;
        int hearts = Math.min(30, (int) (mount.getMaxHealth() + 0.5F) / 2);
        int health = (int) Math.ceil(mount.getHealth());
        int right = g.guiWidth() / 2 + 91;
        int top = g.guiHeight() - 39;
        for (int i = 0; i < hearts; i++) {
            int x = right - (i % 10) * 8 - 9;
            int y = top - (i / 10) * 10;
            g.blitSprite(HEART_CONTAINER, x, y, 9, 9);
            if (i * 2 + 1 < health) g.blitSprite(HEART_FULL, x, y, 9, 9);
            else if (i * 2 + 1 == health) g.blitSprite(HEART_HALF, x, y, 9, 9);
        }
    }

    /** The action bar: the overlay message centred above the hotbar, fading over its last ticks. */
    private void renderOverlayMessage(GuiGraphics g, DeltaTracker delta) {
        if (overlayMessageString == null || overlayMessageTime <= 0) return;
        float left = overlayMessageTime - delta.getGameTimeDeltaPartialTick(false);
        int alpha = Math.min(255, (int) (left * 255.0F / 20.0F));
        if (alpha <= 8) return;
        Font font = minecraft.font;
        String text = overlayMessageString.getString();
        g.drawString(font, text, (g.guiWidth() - font.width(text)) / 2, g.guiHeight() - 68 - 4, (alpha << 24) | 0xFFFFFF, true);
    }

    /** Stand-in: add (or replace) a HUD layer by id, drawn after those before it. */
    public void standInAddLayer(ResourceLocation id, LayeredDraw.Layer layer) {
        namedLayers.put(id, layer);
    }

    /** Stand-in accessor: the HUD layers by id, in drawing order. */
    public Map<ResourceLocation, LayeredDraw.Layer> standInLayers() {
        return namedLayers;
    }

    /** Stand-in accessor: the action-bar message still showing, or null. */
    public Component overlayMessage() {
        return overlayMessageTime > 0 ? overlayMessageString : null;
    }

    public boolean overlayMessageAnimated() {
        return animateOverlayMessageColor;
    }
}

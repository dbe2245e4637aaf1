// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the 2D GUI. Nothing is rasterised: each fill, string, item and tooltip is recorded (with
 * its corners moved by the current pose) so a frame can be read back.
 */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final List<Op> ops = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public void flush() {
        bufferSource.endBatch();
    }

    private Vector3f at(float x, float y) {
        return pose.last().pose().transformPosition(x, y, 0, new Vector3f());
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fill(minX, minY, maxX, maxY, 0, color);
    }

    /** Fills the rectangle (corners in either order; an empty one draws nothing) with an ARGB colour. */
    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
        // The z argument is ignored in this stub, unlike Minecraft, which places the rectangle's
        // vertices at that depth.
        if (minX > maxX) { int t = minX; minX = maxX; maxX = t; }
        if (minY > maxY) { int t = minY; minY = maxY; maxY = t; }
        if (minX == maxX || minY == maxY) return;
        Vector3f a = at(minX, minY);
        Vector3f b = at(maxX, maxY);
        ops.add(new Fill(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), color));
    }

    /**
     * Only colorFrom is filled, as one flat rectangle, and colorTo is ignored; Minecraft instead
     * shades a vertical gradient from colorFrom at the top to colorTo at the bottom.
     */
    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        fill(minX, minY, maxX, maxY, colorFrom);
    }

    /** Draws a GUI sprite (recorded by name and box; no texture is read). */
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        Vector3f a = at(x, y);
        ops.add(new Sprite(sprite, a.x(), a.y(), width, height));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text, (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) return 0;
        Vector3f p = at(x, y);
        ops.add(new Text(text, p.x(), p.y(), Font.adjustColor(color), dropShadow));
        Matrix4f m = pose.last().pose();
        return font.drawInBatch(text, x, y, color, dropShadow, m, bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, FormattedCharSequence.toPlainString(text), (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), (float) x, (float) y, color, dropShadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Vector3f p = at(x, y);
        ops.add(new Item(stack.copy(), p.x(), p.y(), false));
    }

    /** Draws an item with no entity context (no enchantment glint owner, no count). */
    public void renderFakeItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Vector3f p = at(x, y);
        ops.add(new Item(stack.copy(), p.x(), p.y(), true));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the stack count is drawn in this stub; Minecraft also draws the durability bar of a
        // damaged item and the cooldown overlay.
        if (stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderComponentTooltip(font, List.of(text), x, y);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        // Only the hover name becomes the tooltip here, unlike Minecraft, which shows the item's
        // full tooltip lines built from the stack.
        renderTooltip(font, stack.getHoverName(), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        List<String> texts = new ArrayList<>();
        for (Component c : lines) texts.add(c.getString());
        Vector3f p = at(x, y);
        ops.add(new Tooltip(texts, p.x(), p.y()));
    }

    /** Stand-in: everything drawn through this GuiGraphics, in order. */
    public List<Op> ops() {
        return ops;
    }

    /** Stand-in: one recorded drawing operation. */
    public sealed interface Op permits Fill, Text, Item, Tooltip, Sprite {}

    public record Sprite(ResourceLocation sprite, float x, float y, int width, int height) implements Op {
        @Override
        public String toString() {
            return "sprite " + sprite + " at " + n(x) + "," + n(y) + " " + width + "x" + height;
        }
    }

    public record Fill(float minX, float minY, float maxX, float maxY, int color) implements Op {
        @Override
        public String toString() {
            return String.format("fill %s,%s..%s,%s #%08X", n(minX), n(minY), n(maxX), n(maxY), color);
        }
    }

    public record Text(String text, float x, float y, int color, boolean shadow) implements Op {
        @Override
        public String toString() {
            return String.format("text \"%s\" at %s,%s #%08X%s", text, n(x), n(y), color, shadow ? " shadow" : "");
        }
    }

    public record Item(ItemStack stack, float x, float y, boolean fake) implements Op {
        @Override
        public String toString() {
            return "item " + stack + " at " + n(x) + "," + n(y) + (fake ? " (fake)" : "");
        }
    }

    public record Tooltip(List<String> lines, float x, float y) implements Op {
        @Override
        public String toString() {
            return "tooltip " + lines + " at " + n(x) + "," + n(y);
        }
    }

    private static String n(float v) {
        return v == Math.rint(v) ? String.valueOf((int) v) : String.format("%.2f", v);
    }
}

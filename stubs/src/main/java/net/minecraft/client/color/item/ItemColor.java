// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** The tint (ARGB) of an item model's tinted layers. */
@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Forge's client hooks that the stand-in renderers call. */
public final class ForgeHooksClient {
    private ForgeHooksClient() {}

    /** The model the armour layer draws for a worn stack: the item's client extensions may replace it. */
    public static Model getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        return IClientItemExtensions.of(stack).getGenericArmorModel(entity, stack, slot, original);
    }
}

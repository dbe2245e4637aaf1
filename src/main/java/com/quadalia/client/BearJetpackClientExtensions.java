package com.quadalia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Client extensions of the bear jetpack. The armour hook runs every frame the jetpack is worn,
 * after the wearer's model has been posed by the vanilla animation, so this is where
 * {@link BearJetpackPose#pose} reaches the player model (the job ModelBearPlayer did in 1.12).
 * The posed limbs are copied onto the armour model the hook returns.
 */
public final class BearJetpackClientExtensions implements IClientItemExtensions {
    public static final BearJetpackClientExtensions INSTANCE = new BearJetpackClientExtensions();

    private BearJetpackClientExtensions() {}

    @Override
    @SuppressWarnings("unchecked")
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity wearer, ItemStack stack, EquipmentSlot slot,
            HumanoidModel<?> original) {
        if (slot != EquipmentSlot.CHEST || !(wearer instanceof AbstractClientPlayer player)) return original;
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.getEntityRenderDispatcher().getRenderer(player) instanceof PlayerRenderer renderer)) return original;
        PlayerModel<AbstractClientPlayer> model = renderer.getModel();
        float ageInTicks = player.tickCount + mc.getTimer().getGameTimeDeltaPartialTick(true);
        BearJetpackPose.pose(model, player, ageInTicks);
        // The armour model was posed from the player model before this hook; bring it up to date.
        model.copyPropertiesTo((HumanoidModel<AbstractClientPlayer>) original);
        return original;
    }
}

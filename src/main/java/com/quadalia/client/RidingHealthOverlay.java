package com.quadalia.client;

import com.quadalia.entity.BearCarEntity;
import com.quadalia.entity.BearPlaneEntity;
import com.quadalia.entity.BearTrainEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiLayerEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "quadalia", value = Dist.CLIENT)
public class RidingHealthOverlay {
    // Skips the game's mount health layer while showMountHealth() is false.
    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Pre event) {
        if (event.getName().equals(ForgeLayeredDraw.VEHICLE_HEALTH) && !showMountHealth()) event.setCanceled(true);
    }

    // False while riding a bear car, plane or train, so the mount health bar is hidden.
    public static boolean showMountHealth() {
        Minecraft mc = Minecraft.getInstance();
        // With no player, as on menus, the mount bar stays shown.
        if (mc.player == null) return true;
        Entity vehicle = mc.player.getVehicle();
        // instanceof is false for null, so not riding anything also returns true.
        return !(vehicle instanceof BearCarEntity)
            && !(vehicle instanceof BearPlaneEntity)
            && !(vehicle instanceof BearTrainEntity);
    }
}

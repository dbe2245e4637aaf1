/*
 * Softens falls for players wearing the jetpack: the first 15 blocks are absorbed, and the rest
 * are halved.
 */
package com.quadalia;

import com.quadalia.item.BearJetpackItem;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The jetpack's landing assist: worn players take a fraction of a normal fall. */
@Mod.EventBusSubscriber(modid = "quadalia")
public final class JetpackLanding {
    private JetpackLanding() {}

    private static final float ABSORBED = 15f, SOFTENED = 0.5f;

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player) || !BearJetpackItem.wornBy(player)) return;
        // A 25-block fall leaves 10, which is halved to 5. Falls of 15 or less are cancelled, so
        // no fall damage.
        float left = event.getDistance() - ABSORBED;
        if (left <= 0) event.setCanceled(true);
        else event.setDistance(left * SOFTENED);
    }
}

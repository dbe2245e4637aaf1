/*
 * Plays one bear trader through a full session on a host that the test starts itself. It gives the
 * player emeralds, opens the trader's merchant menu through console lines and buys once from the
 * first offer. It then checks three things: a second player is turned away while that menu is
 * open, a saved and reloaded copy keeps the offer's use count, and the timed restock waits until
 * the customer closes the menu. The yard, the summon and the /give command go through PetsTest
 * helpers.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.quadalia.entity.BearTraderEntity;
import com.quadalia.registry.ModEntityTypes;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** N10 bear trader. */
class TraderTest {
    private Host host;

    /**
     * Runs after the test body even when an assertion fails, so the host the test started is
     * stopped either way.
     */
    @AfterEach
    void stop() { host.stop(); }

    @Test
    void n10_tradesWithOneCustomerAtATimeAndRestocksWhenIdle() {
        host = Host.start();
        ServerPlayer player = host.player();
        PetsTest.yard(host);
        BearTraderEntity trader = PetsTest.summon(host, BearTraderEntity.class, "quadalia:bear_trader", 2.5, 0.5);
        PetsTest.run(host, "/give minecraft:emerald 10");
        host.tick(2); // the first restock comes at once, the next 2400 ticks later
        host.run("use entity " + trader.getId());
        assertTrue(player.containerMenu instanceof MerchantMenu);
        String menu = host.run("look menu");
        assertTrue(menu.contains("offer 0: 2 minecraft:emerald -> 6 quadalia:bear_candy (used 0/8)"), menu);
        host.run("trade 0");
        // Slot 2 of a merchant menu is the result slot, so this click takes the 6 candy, spends
        // the 2 emeralds and counts one use.
        host.run("click 2");
        assertEquals(1, trader.getOffers().get(0).getUses());
        assertTrue(host.run("look menu").contains("carried: 6 quadalia:bear_candy"));

        // The second customer is built straight from the server rather than through the host, then
        // set on the first player's spot so the trader is within reach.
        ServerPlayer other = new ServerPlayer(host.server(), player.serverLevel(), new GameProfile(UUID.nameUUIDFromBytes("Other".getBytes()), "Other"),
                ClientInformation.createDefault());
        other.moveTo(player.getX(), player.getY(), player.getZ());
        // CONSUME with no merchant menu opened means the trader took the click but refused to
        // trade.
        assertEquals(InteractionResult.CONSUME, other.interactOn(trader, InteractionHand.MAIN_HAND));
        assertFalse(other.containerMenu instanceof MerchantMenu, "a second customer is turned away");

        // Round trip through a freshly created trader, so the use count can only come from the
        // saved tag.
        CompoundTag saved = trader.saveWithoutId(new CompoundTag());
        BearTraderEntity copy = ModEntityTypes.BEAR_TRADER.get().create(player.serverLevel());
        copy.load(saved);
        assertEquals(1, copy.getOffers().get(0).getUses(), "offers are saved with their uses");

        // 2400 ticks is a whole restock interval, yet with the menu still open the use count stays
        // at 1.
        host.tick(2400);
        assertEquals(1, trader.getOffers().get(0).getUses(), "no restock while someone trades");
        host.run("close");
        // One tick after closing is enough for the overdue restock to reset uses to 0.
        host.tick(1);
        assertEquals(0, trader.getOffers().get(0).getUses());
    }
}

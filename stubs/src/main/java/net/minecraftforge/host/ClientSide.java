// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.host;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;

/**
 * The client half of the single-player game: the client resources are loaded once per process,
 * the local player joins a client level that mirrors the player's server level (chunks, entities,
 * entity events), the client ticks after every server tick, menus the server opens open their
 * screen, and {@link #frame} draws one frame and prints what was drawn.
 */
final class ClientSide {
    private static boolean resourcesLoaded;

    private final Host host;
    private final Minecraft mc = Minecraft.getInstance();
    private ClientPacketListener connection;
    private AbstractContainerMenu shownMenu;
    private final Consumer<TickEvent.ServerTickEvent> onTick = e -> {
        if (e.phase == TickEvent.Phase.END && e.getServer() == hostServer()) tick();
    };

    private ClientSide(Host host) {
        this.host = host;
    }

    private Object hostServer() {
        return host.server();
    }

    static ClientSide start(Host host) {
        ClientSide client = new ClientSide(host);
        Minecraft mc = client.mc;
        if (!resourcesLoaded) {
            resourcesLoaded = true;
            mc.standInLoadResources(event -> host.loaded().mods().forEach(mod -> mod.getEventBus().post(event)));
        }
        if (mc.player != null) mc.standInLogout();
        client.join(host.player().serverLevel());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, TickEvent.ServerTickEvent.class, client.onTick);
        Level.standInEntityEventSink = (entity, id) -> {
            if (client.connection != null && entity.level() == client.host.player().serverLevel()) {
                client.connection.handleEntityEvent(entity.getId(), id);
            }
        };
        return client;
    }

    /** The local player (re)joins on the client copy of {@code level}. */
    private void join(ServerLevel level) {
        ClientLevel clientLevel = new ClientLevel(level.dimension(), level.dimensionTypeRegistration(), level.registryAccess(),
                level.getRecipeManager());
        clientLevel.standInReceiveChunksFrom(level);
        LocalPlayer local = new LocalPlayer(mc, clientLevel, host.player().getGameProfile());
        connection = new ClientPacketListener(mc, clientLevel);
        mc.standInJoin(clientLevel, local);
        connection.standInMirror(level, host.player());
    }

    /** After each server tick: the entities' state comes over, then the client ticks. */
    private void tick() {
        ServerPlayer player = host.player();
        if (connection.getLevel().dimension() != player.serverLevel().dimension()) join(player.serverLevel());
        else connection.standInMirror(player.serverLevel(), player);
        net.minecraft.world.phys.Vec3 motion = mc.player.getDeltaMovement();
        mc.standInTick();
        // the client moves its own player: motion its tick gave the local player goes to the server (as its move packets do)
        if (!mc.player.getDeltaMovement().equals(motion)) player.setDeltaMovement(mc.player.getDeltaMovement());
        syncScreen();
    }

    /** The client's half of using the held item in the air (it runs on the local player before the server's, as in the game). */
    void useItem(net.minecraft.world.InteractionHand hand) {
        net.minecraft.world.item.ItemStack stack = mc.player.getItemInHand(hand);
        if (!stack.isEmpty() && !mc.player.getCooldowns().isOnCooldown(stack.getItem())) stack.use(mc.level, mc.player, hand);
    }

    /** Opens the screen of a menu the server opened (or closes it when the server closed it). */
    void syncScreen() {
        ServerPlayer player = host.player();
        if (connection != null) connection.standInSyncInventory(player);
        AbstractContainerMenu open = player.containerMenu;
        if (open == shownMenu) return;
        shownMenu = open;
        if (open != null && player.standInClientMenu != null) {
            if (!MenuScreens.openScreen(player.standInClientMenu, mc, player.standInMenuTitle)) {
                host.print("[client] no screen registered for " + open.getClass().getSimpleName());
            } else {
                host.print("[client] screen " + mc.screen.getClass().getSimpleName() + " opened: " + player.standInMenuTitle.getString());
            }
        } else if (open == null && mc.screen instanceof AbstractContainerScreen<?> && !(mc.screen instanceof InventoryScreen)) {
            mc.setScreen(null);
        }
    }

    /** frame [partialTick]: draws one frame and prints it. */
    void frame(String[] w) {
        float partialTick = w.length > 1 ? Float.parseFloat(w[1]) : 1.0F;
        for (String line : mc.standInRenderFrame(partialTick).describe()) host.print(line);
    }

    /** look tint x y z: the tint the client draws the block's tinted faces with (-1: untinted), as the chunk renderer asks it. */
    void tint(String[] w) {
        if (w.length < 5 || mc.level == null) {
            host.print("[host] usage: look tint x y z");
            return;
        }
        net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
        net.minecraft.world.level.block.state.BlockState state = mc.level.getBlockState(pos);
        int color = mc.getBlockColors().getColor(state, mc.level, pos, 0);
        host.print("tint at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " ("
                + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " in "
                + mc.level.dimension().location() + "): " + (color == -1 ? "none" : String.format("#%06X", color & 0xFFFFFF)));
    }

    /** screen inventory|close: the keys that open the player's inventory screen or close the open screen. */
    void screen(String[] w) {
        String what = w.length > 1 ? w[1] : "";
        switch (what) {
            case "inventory" -> {
                mc.setScreen(new InventoryScreen(mc.player));
                host.print("[client] screen InventoryScreen opened");
            }
            case "close" -> {
                if (mc.screen != null && player().containerMenu != null) player().closeContainer();
                mc.setScreen(null);
                shownMenu = player().containerMenu;
                host.print("[client] screen closed");
            }
            default -> host.print("[host] usage: screen inventory|close");
        }
    }

    private ServerPlayer player() {
        return host.player();
    }

    void stop() {
        MinecraftForge.EVENT_BUS.unregister(onTick);
        Level.standInEntityEventSink = null;
        if (mc.player != null) mc.standInLogout();
    }
}

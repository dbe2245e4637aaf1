// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * What reaches a player's screen as text: chat/system messages and action-bar messages. The game's
 * ServerPlayer.sendSystemMessage / displayClientMessage deliver here; the host prints each one.
 */
public final class Chat {
    /** One delivered message. */
    public record Message(Player player, Component text, boolean overlay) {
        @Override
        public String toString() { return (overlay ? "[action bar] " : "[chat] ") + text.getString(); }
    }

    private static final List<Message> LOG = new ArrayList<>();

    private Chat() {}

    public static synchronized void deliver(Player player, Component text, boolean overlay) {
        Message m = new Message(player, text, overlay);
        LOG.add(m);
        Host current = Host.current();
        if (current != null) current.print(m.toString());
    }

    public static synchronized List<Message> log() { return Collections.unmodifiableList(new ArrayList<>(LOG)); }

    public static synchronized void clear() { LOG.clear(); }
}

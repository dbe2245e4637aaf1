// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar shown to a set of players. */
public class ServerBossEvent extends BossEvent {
    private static final Set<ServerBossEvent> LIVE = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }
    @Override public void setProgress(float p) { super.setProgress(Math.max(0f, Math.min(1f, p))); }
    public void addPlayer(ServerPlayer p) { if (players.add(p)) LIVE.add(this); }
    public void removePlayer(ServerPlayer p) { players.remove(p); if (players.isEmpty()) LIVE.remove(this); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
    /** Stand-in: the bars currently shown to some player (for the host console and HUD). */
    public static java.util.List<ServerBossEvent> standInShown(ServerPlayer p) {
        synchronized (LIVE) { return LIVE.stream().filter(e -> e.visible && e.players.contains(p)).toList(); }
    }
}

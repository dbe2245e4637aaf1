// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

/** Common entity predicates. */
public final class EntitySelector {
    public static final Predicate<Entity> LIVING_ENTITY_STILL_ALIVE = e -> e.isAlive() && e instanceof LivingEntity;
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR = e -> !(e instanceof Player p) || (!p.isSpectator() && !p.isCreative());
    public static final Predicate<Entity> NO_SPECTATORS = e -> !e.isSpectator();
    private EntitySelector() {}
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

/** Common entity predicates. */
public final class EntitySelector {
    public static final Predicate<Entity> ENTITY_STILL_ALIVE = Entity::isAlive;
    public static final Predicate<Entity> LIVING_ENTITY_STILL_ALIVE = e -> e.isAlive() && e instanceof LivingEntity;
    public static final Predicate<Entity> ENTITY_NOT_BEING_RIDDEN = e -> e.isAlive() && !e.isVehicle() && !e.isPassenger();
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR = e -> !(e instanceof Player p) || (!p.isSpectator() && !p.isCreative());
    public static final Predicate<Entity> NO_SPECTATORS = e -> !e.isSpectator();
    public static final Predicate<Entity> CAN_BE_COLLIDED_WITH = NO_SPECTATORS.and(Entity::canBeCollidedWith);
    private EntitySelector() {}
    public static Predicate<Entity> pushableBy(Entity pusher) { return e -> e.isPushable() && !pusher.isPassengerOfSameVehicle(e) && NO_SPECTATORS.test(e); }
    public static Predicate<Entity> notRiding(Entity e) { return other -> !e.isPassengerOfSameVehicle(other); }
    public static Predicate<Entity> withinDistance(double x, double y, double z, double r) { return e -> e.distanceToSqr(x, y, z) <= r * r; }
}

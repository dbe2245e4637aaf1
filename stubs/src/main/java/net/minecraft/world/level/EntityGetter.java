// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

/** Entity look-ups by box, class, type and distance. */
public interface EntityGetter {
    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);
    <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter);
    List<? extends Player> players();

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        return getEntities(EntityTypeTest.forClass(clazz), box, filter);
    }
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, EntitySelector.NO_SPECTATORS); }
    default List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, EntitySelector.NO_SPECTATORS); }

    default Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> filter) {
        double best = -1.0;
        Player found = null;
        for (Player p : players()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (best == -1.0 || d < best)) { best = d; found = p; }
        }
        return found;
    }
    default Player getNearestPlayer(Entity entity, double distance) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false); }
    default Player getNearestPlayer(double x, double y, double z, double distance, boolean creativeToo) {
        // Here true skips only spectators and false also skips creative players; the game maps the
        // flag the other way, so getNearestPlayer(entity, distance) ignores creative players here
        // where the game counts them.
        return getNearestPlayer(x, y, z, distance, creativeToo ? EntitySelector.NO_SPECTATORS : EntitySelector.NO_CREATIVE_OR_SPECTATOR);
    }
    default boolean hasNearbyAlivePlayer(double x, double y, double z, double distance) {
        for (Player p : players()) {
            // A negative distance is squared like any other here, while in the game it means no
            // limit.
            if (EntitySelector.NO_SPECTATORS.test(p) && EntitySelector.LIVING_ENTITY_STILL_ALIVE.test(p) && p.distanceToSqr(x, y, z) < distance * distance) return true;
        }
        return false;
    }
    default Player getNearestPlayer(TargetingConditions conditions, LivingEntity source) {
        return getNearestEntity(players(), conditions, source, source.getX(), source.getY(), source.getZ());
    }
    default Player getNearestPlayer(TargetingConditions conditions, LivingEntity source, double x, double y, double z) {
        return getNearestEntity(players(), conditions, source, x, y, z);
    }
    default Player getNearestPlayer(TargetingConditions conditions, double x, double y, double z) {
        return getNearestEntity(players(), conditions, null, x, y, z);
    }
    default <T extends LivingEntity> T getNearestEntity(Class<? extends T> clazz, TargetingConditions conditions, LivingEntity source, double x, double y, double z, AABB box) {
        return getNearestEntity(getEntitiesOfClass(clazz, box, e -> true), conditions, source, x, y, z);
    }
    default <T extends LivingEntity> T getNearestEntity(List<? extends T> entities, TargetingConditions conditions, LivingEntity source, double x, double y, double z) {
        double best = -1.0;
        T found = null;
        for (T e : entities) {
            if (!conditions.test(source, e)) continue;
            double d = e.distanceToSqr(x, y, z);
            if (best == -1.0 || d < best) { best = d; found = e; }
        }
        return found;
    }
    default List<Player> getNearbyPlayers(TargetingConditions conditions, LivingEntity source, AABB box) {
        List<Player> out = new ArrayList<>();
        for (Player p : players()) if (box.contains(p.getX(), p.getY(), p.getZ()) && conditions.test(source, p)) out.add(p);
        return out;
    }
    default <T extends LivingEntity> List<T> getNearbyEntities(Class<T> clazz, TargetingConditions conditions, LivingEntity source, AABB box) {
        List<T> out = new ArrayList<>();
        for (T e : getEntitiesOfClass(clazz, box, e -> true)) if (conditions.test(source, e)) out.add(e);
        return out;
    }
    default Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (uuid.equals(p.getUUID())) return p;
        return null;
    }
}

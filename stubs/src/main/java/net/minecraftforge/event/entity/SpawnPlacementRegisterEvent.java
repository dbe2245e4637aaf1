// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Mod-bus event: where and when each entity type may spawn naturally. */
public class SpawnPlacementRegisterEvent extends Event implements IModBusEvent {
    /** How a registration combines with an existing predicate. */
    public enum Operation { AND, OR, REPLACE }

    /** One entity type's spawn rule, as the host keeps it. */
    public record Placement<T extends Entity>(EntityType<T> type, SpawnPlacementType placementType, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate) {}

    private final Map<EntityType<?>, Placement<?>> placements;

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, Placement<?>> placements) { this.placements = placements; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        Placement<T> old = (Placement<T>) placements.get(entityType);
        SpawnPlacements.SpawnPredicate<T> combined = predicate;
        if (old != null && operation == Operation.AND) {
            SpawnPlacements.SpawnPredicate<T> a = old.predicate();
            combined = (type, level, reason, pos, random) -> a.test(type, level, reason, pos, random)
                    && predicate.test(type, level, reason, pos, random);
        } else if (old != null && operation == Operation.OR) {
            SpawnPlacements.SpawnPredicate<T> a = old.predicate();
            combined = (type, level, reason, pos, random) -> a.test(type, level, reason, pos, random)
                    || predicate.test(type, level, reason, pos, random);
        }
        placements.put(entityType, new Placement<>(entityType, placementType, heightmap, combined));
    }
}

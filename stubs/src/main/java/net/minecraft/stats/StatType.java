// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;

/** A family of stats over one registry (items used, blocks mined, custom...). */
public class StatType<T> implements Iterable<Stat<T>> {
    private final Registry<T> registry;
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();
    private final Component displayName;

    public StatType(Registry<T> registry, Component displayName) { this.registry = registry; this.displayName = displayName; }
    public boolean contains(T value) { return map.containsKey(value); }
    public Stat<T> get(T value, StatFormatter formatter) { return map.computeIfAbsent(value, v -> new Stat<>(this, v, formatter)); }
    public Stat<T> get(T value) { return get(value, StatFormatter.DEFAULT); }
    public Registry<T> getRegistry() { return registry; }
    public Component getDisplayName() { return displayName; }
    @Override public Iterator<Stat<T>> iterator() { return map.values().iterator(); }
    @Override public String toString() {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.STAT_TYPE.getKey(this);
        return id == null ? "stat_type" : id.toString();
    }
}

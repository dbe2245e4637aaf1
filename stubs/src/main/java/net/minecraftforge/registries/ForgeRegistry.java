// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;

/** An IForgeRegistry backed by the game's own registry (BuiltInRegistries.*): both views share the entries. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    /**
     * The stub keeps no entries of its own and reads the game registry from this supplier on every
     * call, whereas Forge's ForgeRegistry holds its own maps of names, keys and ids.
     */
    private final Supplier<Registry<V>> vanilla;

    public ForgeRegistry(ResourceKey<Registry<V>> key, Supplier<Registry<V>> vanilla) {
        this.key = key;
        this.vanilla = vanilla;
    }

    /** The game registry holding the entries. */
    public Registry<V> vanilla() { return vanilla.get(); }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override public ResourceLocation getRegistryName() { return key.location(); }

    @Override
    public void register(String name, V value) {
        register(ResourceLocation.fromNamespaceAndPath(ModLoadingContext.get().getActiveNamespace(), name), value);
    }

    @Override
    public void register(ResourceLocation name, V value) { Registry.register(vanilla(), name, value); }

    @Override public boolean containsKey(ResourceLocation name) { return vanilla().containsKey(name); }

    @Override public boolean containsValue(V value) { return vanilla().getKey(value) != null; }

    @Override public boolean isEmpty() { return getKeys().isEmpty(); }

    @Override public V getValue(ResourceLocation name) { return vanilla().get(name); }

    @Override public ResourceLocation getKey(V value) { return vanilla().getKey(value); }

    @Override
    public Optional<ResourceKey<V>> getResourceKey(V value) {
        ResourceLocation name = getKey(value);
        return name == null ? Optional.empty() : Optional.of(ResourceKey.create(key, name));
    }

    @Override public Set<ResourceLocation> getKeys() { return new LinkedHashSet<>(vanilla().keySet()); }

    @Override
    public Collection<V> getValues() {
        Collection<V> out = new ArrayList<>();
        for (ResourceLocation name : vanilla().keySet()) out.add(vanilla().get(name));
        return out;
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Map<ResourceKey<V>, V> out = new LinkedHashMap<>();
        for (ResourceLocation name : vanilla().keySet()) out.put(ResourceKey.create(key, name), vanilla().get(name));
        return out.entrySet();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Optional<Holder<V>> getHolder(ResourceKey<V> entry) { return (Optional) vanilla().getHolder(entry); }

    @Override
    public Optional<Holder<V>> getHolder(ResourceLocation location) { return getHolder(ResourceKey.create(key, location)); }

    @Override
    public Optional<Holder<V>> getHolder(V value) { return getResourceKey(value).flatMap(this::getHolder); }

    @Override public Iterator<V> iterator() { return getValues().iterator(); }

    @Override public String toString() { return "ForgeRegistry[" + key.location() + "]"; }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** All registries of a running game: the data-driven ones, falling back to the built-in ones. */
public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);
    Stream<RegistryEntry<?>> registries();

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
    @Override default Stream<ResourceKey<? extends Registry<?>>> listRegistries() { return registries().map(RegistryEntry::key); }
    @Override default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }
    default Frozen freeze() { return this instanceof Frozen f ? f : new ImmutableRegistryAccess(registries().map(RegistryEntry::value).toList()); }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {}

    interface Frozen extends RegistryAccess {}

    Frozen EMPTY = new ImmutableRegistryAccess(Map.of());

    /**
     * The stand-in's registry set: its own registries (data ones the host loads from JSON),
     * then the built-in ones from BuiltInRegistries.REGISTRY.
     */
    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(List<? extends Registry<?>> list) { for (Registry<?> r : list) registries.put(r.key(), r); }
        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> map) { registries.putAll(map); }
        public ImmutableRegistryAccess(Stream<? extends Registry<?>> stream) { this(stream.toList()); }

        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = registries.get(key);
            if (r != null) return Optional.of((Registry<E>) r);
            return Optional.ofNullable((Registry<E>) (Object) BuiltInRegistries.REGISTRY.get(key.location()));
        }
        /** Stand-in hook for the host: the registry for key, made empty on first use (data registries). */
        @SuppressWarnings("unchecked")
        public <E> MappedRegistry<E> writable(ResourceKey<? extends Registry<E>> key) {
            return (MappedRegistry<E>) registries.computeIfAbsent(key, k -> new MappedRegistry<>(key));
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override public Stream<RegistryEntry<?>> registries() {
            return registries.values().stream().map(r -> new RegistryEntry(r.key(), r));
        }
    }
}

// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A MappedRegistry answering unknown ids/values with its default entry. */
public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean intrusive) {
        // The intrusive flag is ignored in this stub, while the game passes it on to
        // MappedRegistry.
        super(key, lifecycle);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }
    @Override public ResourceLocation getDefaultKey() { return defaultKey; }
    private T defaultValue() { return super.get(defaultKey); }

    @Override public ResourceLocation getKey(T value) { ResourceLocation k = super.getKey(value); return k == null ? defaultKey : k; }
    @Override public T get(ResourceLocation id) { T t = super.get(id); return t == null ? defaultValue() : t; }
    @Override public T get(ResourceKey<T> key) { T t = super.get(key); return t == null ? defaultValue() : t; }
    @Override public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(super.get(id)); }
    @Override public Optional<T> getOptional(ResourceKey<T> key) { return Optional.ofNullable(super.get(key)); }
    @Override public T byId(int id) { T t = super.byId(id); return t == null ? defaultValue() : t; }
    @Override public int getId(T value) { int i = super.getId(value); return i == -1 ? super.getId(defaultValue()) : i; }
}

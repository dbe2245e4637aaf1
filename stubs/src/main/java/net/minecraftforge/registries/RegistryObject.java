// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A reference to a registry entry that is filled in when the registry event for its registry runs. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey,
            String modid) {
        return new RegistryObject<>(name, registryKey);
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceLocation registryName, String modid) {
        return new RegistryObject<>(name, ResourceKey.createRegistryKey(registryName));
    }

    /** The registered value; throws when the registry event has not run yet. */
    @Override
    public T get() {
        T v = lookup();
        if (v == null) throw new NullPointerException("Registry Object not present: " + name);
        return v;
    }

    /**
     * While no value is set, each call looks the name up in the registry found for its key and
     * keeps the first hit; Forge's RegistryObject only takes its value through reference updates.
     */
    @SuppressWarnings("unchecked")
    private T lookup() {
        if (value == null) {
            Registry<?> reg = DeferredRegister.registryFor(registryKey);
            if (reg != null && reg.containsKey(name)) value = (T) reg.get(name);
        }
        return value;
    }

    /** Host: the value registered under this name. */
    void updateReference(T registered) { this.value = registered; }

    public ResourceLocation getId() { return name; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResourceKey<T> getKey() { return ResourceKey.create((ResourceKey) registryKey, name); }

    public boolean isPresent() { return lookup() != null; }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) consumer.accept(get());
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? Optional.ofNullable(mapper.apply(get())) : Optional.empty();
    }

    public T orElse(T other) { return isPresent() ? get() : other; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Optional<Holder<T>> getHolder() {
        Registry reg = DeferredRegister.registryFor(registryKey);
        if (reg == null) return Optional.empty();
        return (Optional) reg.getHolder(getKey());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> other && other.name.equals(name) && Objects.equals(other.registryKey, registryKey);
    }

    @Override public int hashCode() { return name.hashCode(); }

    @Override public String toString() { return "RegistryObject[" + name + "]"; }
}

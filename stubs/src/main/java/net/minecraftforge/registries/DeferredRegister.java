// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Collects a mod's entries for one registry and registers them when the host fires the RegisterEvent
 * for that registry on the mod bus (after register(modBus) was called).
 */
public class DeferredRegister<T> {
    /** Registries any DeferredRegister targets, so the host fires a RegisterEvent for each. */
    private static final Set<ResourceKey<? extends Registry<?>>> USED_KEYS = new LinkedHashSet<>();

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
        synchronized (USED_KEYS) {
            USED_KEYS.add(registryKey);
        }
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceLocation registryName, String modid) {
        return new DeferredRegister<>(ResourceKey.createRegistryKey(registryName), modid);
    }

    /** Adds an entry; its supplier runs when the registry event fires. */
    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation key = ResourceLocation.fromNamespaceAndPath(modid, name);
        RegistryObject<I> ro = RegistryObject.create(key, (ResourceKey<? extends Registry<T>>) registryKey, modid);
        if (entries.putIfAbsent((RegistryObject<T>) ro, sup) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        return ro;
    }

    /** Subscribes to the RegisterEvent on the mod bus. */
    public void register(IEventBus bus) {
        if (registered) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        registered = true;
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        seenRegisterEvent = true;
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            RegistryObject<T> ro = e.getKey();
            event.register((ResourceKey<? extends Registry<T>>) registryKey, ro.getId(), () -> e.getValue().get());
            Registry<T> reg = (Registry<T>) registryFor(registryKey);
            if (reg != null) ro.updateReference(reg.get(ro.getId()));
        }
    }

    public Collection<RegistryObject<T>> getEntries() { return Collections.unmodifiableSet(entries.keySet()); }

    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }

    public ResourceLocation getRegistryName() { return registryKey.location(); }

    public String getNamespace() { return modid; }

    /** Host: every registry key a DeferredRegister was made for. */
    public static Set<ResourceKey<? extends Registry<?>>> usedRegistryKeys() {
        synchronized (USED_KEYS) {
            return new LinkedHashSet<>(USED_KEYS);
        }
    }

    /** Host: the game registry for a key (Forge-wrapped ones, else BuiltInRegistries.REGISTRY). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Registry<?> registryFor(ResourceKey<? extends Registry<?>> key) {
        ForgeRegistry<?> forge = ForgeRegistries.byKey((ResourceKey) key);
        if (forge != null) return forge.vanilla();
        return ((Registry) BuiltInRegistries.REGISTRY).get(key.location()) instanceof Registry<?> r ? r : null;
    }
}

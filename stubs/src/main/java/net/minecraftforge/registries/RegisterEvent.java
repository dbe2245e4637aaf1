// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.registries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Fired on the mod bus once per registry; entries registered here go into the game registry. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> vanillaRegistry;
    private int registeredCount;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> vanillaRegistry) {
        this.registryKey = registryKey;
        this.vanillaRegistry = vanillaRegistry;
    }

    /** Registers the supplied value when this event is for the given registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!registryKey.equals(key)) return;
        if (vanillaRegistry == null) throw new IllegalStateException("No registry for " + key.location());
        Registry.register((Registry<T>) vanillaRegistry, name, valueSupplier.get());
        registeredCount++;
    }

    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (!registryKey.equals(key)) return;
        String ns = net.minecraftforge.fml.ModLoadingContext.get().getActiveNamespace();
        consumer.accept(new RegisterHelper<T>() {
            @Override public void register(String name, T value) { register(ResourceLocation.fromNamespaceAndPath(ns, name), value); }

            @Override public void register(ResourceLocation name, T value) { RegisterEvent.this.register(key, name, () -> value); }

            @Override public void register(ResourceKey<T> entry, T value) { register(entry.location(), value); }
        });
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    /** Host: entries registered through this event. */
    public int registeredCount() { return registeredCount; }

    @Override public String toString() { return "RegisterEvent[" + registryKey.location() + "]"; }

    /**
     * In this stub the String overload is the abstract method, and the ResourceLocation overload
     * throws UnsupportedOperationException unless it is overridden; in Forge the ResourceLocation
     * overload is the abstract one, and the String overload adds the active mod namespace.
     */
    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(String name, T value);

        default void register(ResourceLocation name, T value) { throw new UnsupportedOperationException(); }

        default void register(ResourceKey<T> key, T value) { register(key.location(), value); }
    }
}

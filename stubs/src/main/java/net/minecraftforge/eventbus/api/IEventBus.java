// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** An event bus: listeners are added, events are posted to the listeners of their type (and supertypes). */
public interface IEventBus {
    /** Registers the @SubscribeEvent methods of a class (static) or an object (instance). */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    void unregister(Object object);

    /** Posts the event; returns true when it ended canceled. */
    boolean post(Event event);

    void shutdown();

    void start();
}

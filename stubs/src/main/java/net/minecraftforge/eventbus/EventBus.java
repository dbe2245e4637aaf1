// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * A plain event bus. Listeners are kept with their event type, priority and whether they see canceled
 * events; post() runs the listeners whose type the event is an instance of, by priority then by the order
 * they were added. A lambda listener added without its type has its type learnt the first time an event
 * does not fit it (the lambda's own cast fails).
 */
public class EventBus implements IEventBus {
    private static final Pattern CAST = Pattern.compile("cannot be cast to (?:class )?([\\w.$]+)");

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private List<Listener> sorted; // listeners by priority then order, rebuilt after a change
    private long order;
    private boolean started = true;

    public EventBus(String name) { this.name = name; }

    private final class Listener {
        Class<?> type; // null while unknown (untyped lambda)
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> call;
        final Object owner;
        final long seq = order++;

        Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, Object owner) {
            this.type = type;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.call = call;
            this.owner = owner;
        }
    }

    @Override
    public synchronized void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
                if (ann == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                            + params.length + " arguments. Event handler methods must require a single argument of an Event subtype.");
                }
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                Consumer<Event> call = event -> invoke(m, receiver, event);
                listeners.add(new Listener(params[0], ann.priority(), ann.receiveCanceled(), call, target));
                sorted = null;
                found++;
            }
            if (isClass) break;
        }
        if (found == 0) {
            throw new IllegalArgumentException(cls.getName() + " has no @SubscribeEvent methods, but register was called anyway.");
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error er) throw er;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        // The listener is stored here with no event type, so post() runs it on every event through
        // probe() until its own cast first rejects one and the type is learnt. Forge instead works
        // out the lambda's event type from its generic signature when it is added, and never calls
        // it with other events.
        listeners.add(new Listener(null, priority, receiveCancelled, (Consumer<Event>) consumer, consumer));
        sorted = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer) {
        listeners.add(new Listener(eventType, priority, receiveCancelled, (Consumer<Event>) consumer, consumer));
        sorted = null;
    }

    @Override
    public synchronized void unregister(Object object) {
        listeners.removeIf(l -> l.owner == object);
        sorted = null;
    }

    @Override
    public boolean post(Event event) {
        if (!started) return false;
        List<Listener> snapshot;
        synchronized (this) {
            if (sorted == null) {
                sorted = new ArrayList<>(listeners);
                sorted.sort(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingLong(l -> l.seq));
            }
            snapshot = sorted;
        }
        for (Listener l : snapshot) {
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            event.setPhase(l.priority);
            if (l.type != null) {
                l.call.accept(event);
            } else {
                probe(l, event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** Runs an untyped lambda; when the lambda's own cast rejects the event, learns the lambda's event type. */
    private void probe(Listener l, Event event) {
        try {
            l.call.accept(event);
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            String top = st.length > 0 ? st[0].getClassName() : "";
            boolean fromLambda = top.equals(EventBus.class.getName()) || top.startsWith(l.call.getClass().getName().split("/")[0]);
            Matcher m = CAST.matcher(String.valueOf(e.getMessage()));
            if (!fromLambda || !m.find()) throw e;
            try {
                Class<?> wanted = Class.forName(m.group(1), false, l.call.getClass().getClassLoader());
                if (wanted.isInstance(event)) throw e;
                l.type = wanted;
            } catch (ClassNotFoundException notFound) {
                throw e;
            }
        }
    }

    @Override
    public void shutdown() { started = false; }

    @Override
    public void start() { started = true; }

    @Override
    public String toString() { return "EventBus[" + name + ", " + listeners.size() + " listeners]"; }
}

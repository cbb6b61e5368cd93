// Stand-in for Bukkit's PluginManager: registers listeners and calls their handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * The plugin argument is ignored here, while Bukkit ties each listener to its plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Runs the handlers that take this event in priority order; ignoreCancelled ones are skipped once it is cancelled. */
    public void callEvent(Event event) {
        List<Entry<Listener, Method>> handlers = new ArrayList<>();
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    handlers.add(new SimpleEntry<>(listener, method));
                }
            }
        }
        handlers.sort(Comparator.comparing(h -> h.getValue().getAnnotation(EventHandler.class).priority()));
        for (Entry<Listener, Method> handler : handlers) {
            if (event.isCancelled() && handler.getValue().getAnnotation(EventHandler.class).ignoreCancelled()) {
                continue;
            }
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Bukkit logs a handler's exception and goes on; this stub rethrows it.
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}

/*
 * Lazily created process-wide holder of a set of RegistryListener objects. getListeners returns a
 * read-only view of that set.
 */
package com.evlalor.editor.decorate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry {
    public static volatile ListenerRegistry listenerRegistry = null;
    public final Set<RegistryListener> listeners;

    public static ListenerRegistry getInstance() {
        // Double-checked locking. The volatile field lets threads that skip the lock see a fully
        // built instance.
        if (listenerRegistry == null) {
            synchronized (ListenerRegistry.class) {
                if (listenerRegistry == null) {
                    listenerRegistry = new ListenerRegistry();
                }
            }
        }
        return listenerRegistry;
    }

    public ListenerRegistry() {
        listeners = new HashSet<>();
    }

    public Set<RegistryListener> getListeners() {
        Set<RegistryListener> set;
        synchronized (listeners) {
            // The view is live, not a copy. Later changes to listeners show through it, and
            // iterating it happens outside the lock.
            set = Collections.unmodifiableSet(listeners);
        }
        return set;
    }
}

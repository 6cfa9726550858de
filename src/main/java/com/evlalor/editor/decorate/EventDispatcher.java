/*
 * Keeps a process-wide list of registered objects. For each posted event, it calls every public
 * Subscriber method that takes one parameter the event is an instance of. Calls from other threads
 * are queued to the main looper; on the main thread, delivery happens at once.
 */
package com.evlalor.editor.decorate;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide event bus: objects register, and every posted event reaches, on the main thread,
 * each of their {@link Subscriber} methods whose argument type accepts it.
 */
public class EventDispatcher {

    private static final String TAG = "EventDispatcher";

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public final List<Object> subscribers = new ArrayList<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventDispatcher getDefault() {
        return INSTANCE;
    }

    /**
     * Returns the same single instance as getDefault.
     */
    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // Registering the same object twice keeps one entry, so it is not called twice per event.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    public void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            // Copies the list under the lock, so a handler can register or unregister without
            // disturbing this loop.
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // getMethods lists only public methods, inherited ones included.
            for (Method method : target.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isAnnotationPresent(Subscriber.class) && types.length == 1
                        && types[0].isInstance(event)) {
                    try {
                        method.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "deliver", e);
                    } catch (InvocationTargetException e) {
                        // An exception thrown by a handler is rethrown as the cause of a
                        // RuntimeException. This stops delivery to the remaining subscribers.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}

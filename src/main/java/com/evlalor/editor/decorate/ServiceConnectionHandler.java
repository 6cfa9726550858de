/*
 * A Handler callback for a service connection registry. A what of 0 drops an idle connection and a
 * what of 1 handles a timed-out one; any other value returns false so the Handler treats it as
 * unhandled. Both branches lock registry.connections, the map shared with the registry, and expect
 * message.obj to be a ConnectionKey.
 */
package com.evlalor.editor.decorate;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.internal.Preconditions;

public final class ServiceConnectionHandler implements Handler.Callback {
    public final ServiceConnectionRegistry registry;

    public ServiceConnectionHandler(ServiceConnectionRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 0) {
            synchronized (this.registry.connections) {
                ConnectionKey key = (ConnectionKey) message.obj;
                ServiceConnectionRecord record = this.registry.connections.get(key);
                // Only a known record with no clients left is dropped. A record that gained
                // clients since the message was posted is kept.
                if (record != null && record.clients.isEmpty()) {
                    if (record.bound) {
                        // Cancels the pending timeout message for this same key, so it cannot fire
                        // after unbinding.
                        record.registry.handler.removeMessages(1, record.key);
                        ServiceConnectionRegistry owner = record.registry;
                        owner.connectionTracker.unbindService(owner.context, record);
                        record.bound = false;
                        record.state = 2;
                    }
                    // Removed from the map whether or not it was bound.
                    this.registry.connections.remove(key);
                }
            }
            return true;
        } else if (what != 1) {
            return false;
        } else {
            synchronized (this.registry.connections) {
                ConnectionKey timedOutKey = (ConnectionKey) message.obj;
                ServiceConnectionRecord timedOut = this.registry.connections.get(timedOutKey);
                // Acts only on a record in state 3. Otherwise the timeout is ignored.
                if (timedOut != null && timedOut.state == 3) {
                    String.valueOf(timedOutKey);
                    new Exception();
                    // The name is taken from the record first, then from the key. Failing both, it
                    // is built from the key's package with the class "unknown", and checkNotNull
                    // throws if that package is null too.
                    ComponentName componentName = timedOut.componentName;
                    if (componentName == null) {
                        componentName = timedOutKey.componentName;
                    }
                    if (componentName == null) {
                        String packageName = timedOutKey.packageName;
                        Preconditions.checkNotNull(packageName);
                        componentName = new ComponentName(packageName, "unknown");
                    }
                    // Sends the timeout down the same path as a real disconnect.
                    timedOut.onServiceDisconnected(componentName);
                }
            }
            return true;
        }
    }
}

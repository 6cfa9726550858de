// Stand-in for Google Play services' supervised service connection (compile-only, for ServiceConnectionHandler).
package com.evlalor.editor.decorate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public class ServiceConnectionRecord implements ServiceConnection {
    public final Set<ServiceConnection> clients = new HashSet<>();
    public boolean bound;
    public int state;
    public ServiceConnectionRegistry registry;
    public ConnectionKey key;
    public ComponentName componentName;

    /**
     * Empty here; Play services' record passes the binder on to its clients.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

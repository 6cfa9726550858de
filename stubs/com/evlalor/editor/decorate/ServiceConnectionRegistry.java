// Stand-in for Google Play services' GmsClientSupervisor state (compile-only, for ServiceConnectionHandler).
package com.evlalor.editor.decorate;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;

public class ServiceConnectionRegistry {
    public final HashMap<ConnectionKey, ServiceConnectionRecord> connections = new HashMap<>();
    public Handler handler;
    public ConnectionTracker connectionTracker;
    public Context context;
}

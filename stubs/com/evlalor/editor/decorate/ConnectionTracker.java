// Stand-in for Google Play services' ConnectionTracker unbind call (compile-only, for ServiceConnectionHandler).
package com.evlalor.editor.decorate;

import android.content.Context;
import android.content.ServiceConnection;

public class ConnectionTracker {
    public void unbind(Context context, ServiceConnection connection) {
    }
}

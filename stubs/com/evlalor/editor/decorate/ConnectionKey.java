// Stand-in for Google Play services' service connection key (compile-only, for ServiceConnectionHandler).
package com.evlalor.editor.decorate;

import android.content.ComponentName;

public class ConnectionKey {
    public ComponentName componentName;
    public String packageName;
}

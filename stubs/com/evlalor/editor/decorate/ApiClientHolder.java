// Stand-in for Google Play services' API manager client connection (compile-only, for FeatureCheckTask and SignOutDisconnectTask).
package com.evlalor.editor.decorate;

import java.util.HashMap;
import java.util.Map;

public class ApiClientHolder<O> {
    public Api.Client client;
    public final Map<ListenerKey<?>, RegisteredListener> registeredListeners = new HashMap<>();
}

// Stand-in for the ad SDK's state monitor listener type (compile-only, for HandlerNotifier).
package com.evlalor.editor.decorate;

public interface StateMonitor {
    interface Listener {
        void onStateChanged(boolean value);
    }
}

// Stand-in for Google Play services' Preconditions.checkNotNull (for ServiceConnectionHandler).
package com.evlalor.editor.decorate;

public final class ArgChecks {
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}

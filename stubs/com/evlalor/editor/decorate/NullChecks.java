// Stand-in for the reactive library's ObjectHelper.requireNonNull (for PermissionHelper, AtomicDisposable, BufferOperator).
package com.evlalor.editor.decorate;

public final class NullChecks {
    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}

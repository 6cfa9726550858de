// Stand-in for the reactive library's DisposableHelper (compile-only, for BufferOperator).
package com.evlalor.editor.decorate;

public final class DisposableChecks {
    public static boolean validate(DisposableHandle current, DisposableHandle next) {
        // Always false; the reactive library's returns true when current is null and next is not.
        return false;
    }
}

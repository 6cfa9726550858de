// Stand-in for the reactive library's Functions.EMPTY_RUNNABLE (for CancellableRunnableTask).
package com.evlalor.editor.decorate;

public final class NoOps {
    public static final Runnable EMPTY_RUNNABLE = () -> {
    };
}

// Stand-in for the media player's Assertions.checkArgument and checkState (for DefaultAllocator and DataSourceRouter).
package com.evlalor.editor.decorate;

public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}

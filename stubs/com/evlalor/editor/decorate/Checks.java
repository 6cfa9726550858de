// Stand-in for the media player's Assertions.checkArgument (for DefaultAllocator).
package com.evlalor.editor.decorate;

public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}

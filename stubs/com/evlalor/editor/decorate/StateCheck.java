// Stand-in for the media player's Assertions.checkState (for ExpGolombReader).
package com.evlalor.editor.decorate;

public final class StateCheck {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}

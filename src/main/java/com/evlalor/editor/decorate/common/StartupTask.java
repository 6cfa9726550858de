package com.evlalor.editor.decorate.common;

/**
 * A step of the app's start that the splash screen lists.
 */
public interface StartupTask {
}

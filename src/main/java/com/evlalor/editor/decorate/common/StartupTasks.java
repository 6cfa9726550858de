package com.evlalor.editor.decorate.common;

/**
 * The start steps the app knows; DEFAULT is the plain start with no extra step.
 */
public enum StartupTasks implements StartupTask {
    /**
     * The only value, so every start is the plain one.
     */
    DEFAULT
}

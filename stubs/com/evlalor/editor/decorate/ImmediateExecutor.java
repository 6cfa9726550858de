package com.evlalor.editor.decorate;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services' direct executor (TaskExecutors / FirebaseExecutors
 * directExecutor()): runs each task at once on the calling thread.
 */
public enum ImmediateExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}

package com.evlalor.editor.decorate;

import android.app.Application;

/**
 * Keeps the running Application for code that has no context of its own.
 */
public final class ApplicationHolder {
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();

    /**
     * Null until init is called, so code that runs earlier sees null.
     */
    public Application application;

    private ApplicationHolder() {
    }

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}

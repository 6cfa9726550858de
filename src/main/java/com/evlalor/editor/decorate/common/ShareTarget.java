package com.evlalor.editor.decorate.common;

/**
 * An app activity that accepts a share: its package and activity class name.
 */
public class ShareTarget {
    public final String packageName;
    public final String activityName;

    /**
     * Together these two names point to one component, as an explicit Intent needs.
     */
    public ShareTarget(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }
}

/*
 * Callback contract for a task reporting start, float progress and completion.
 */
package com.evlalor.editor.decorate;

public interface ProgressListener {

    void onProgress(final float progress);

    void onStart();

    void onComplete();
}

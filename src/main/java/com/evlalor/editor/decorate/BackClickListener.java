/*
 * Holds the editor activity passed in and finishes it on each click of the view it is attached to.
 * Nothing is saved first.
 */
package com.evlalor.editor.decorate;

import android.view.View;

import com.evlalor.sticker.activity.AbstractEditorActivity;

/**
 * The editor's toolbar back button: leaves the editor.
 */
public class BackClickListener implements View.OnClickListener {
    public final AbstractEditorActivity activity;

    public BackClickListener(AbstractEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

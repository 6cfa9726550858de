/*
 * Consumes the back key on the detail screen's download dialog by dismissing only the dialog, so
 * the activity stays open.
 */
package com.evlalor.editor.decorate;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evberen.activity.EvbeRenDetailActivity;

/**
 * Back on the download dialog closes the dialog, not the screen.
 */
public class DownloadKeyListener implements DialogInterface.OnKeyListener {
    public final EvbeRenDetailActivity activity;

    public DownloadKeyListener(EvbeRenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return true;
        }
        // Other keys return false and keep their default handling.
        return false;
    }
}

package com.evlalor.editor.decorate;

import android.view.View;

import com.evberen.activity.EvbeRenDetailActivity;

/**
 * The download dialog's close button: closes the dialog; the download goes on.
 */
public class CloseClickListener implements View.OnClickListener {
    public final EvbeRenDetailActivity activity;

    public CloseClickListener(EvbeRenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog goes away. The activity and its download stay.
        activity.downloadDialog.dismiss();
    }
}

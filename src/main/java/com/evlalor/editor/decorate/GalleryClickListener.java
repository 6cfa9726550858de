package com.evlalor.editor.decorate;

import android.view.View;

import com.evberen.activity.EvbeRenDetailActivity;

/**
 * The pick dialog's gallery button: the detail answers 1 (gallery) and closes, and the store
 * passes the answer up to the home.
 */
public class GalleryClickListener implements View.OnClickListener {
    public final EvbeRenDetailActivity activity;

    public GalleryClickListener(EvbeRenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1 is the gallery answer that the store passes up to the home. The camera uses 2.
        activity.setResult(1);
        activity.finish();
    }
}

package com.evlalor.editor.decorate;

import android.view.View;

import com.evberen.activity.EvbeRenDetailActivity;

/**
 * The pick dialog's camera button: the detail answers 2 (camera) and closes, and the store
 * passes the answer up to the home.
 */
public class CameraClickListener implements View.OnClickListener {
    public final EvbeRenDetailActivity activity;

    public CameraClickListener(EvbeRenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 2 is the camera answer that the store passes up to the home. The gallery uses 1.
        activity.setResult(2);
        activity.finish();
    }
}

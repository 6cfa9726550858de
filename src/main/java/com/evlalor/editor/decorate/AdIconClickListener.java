/*
 * Routes clicks on a view to the target activity's onClickAdIcon method, passing the clicked view
 * along, with one listener bound to one activity.
 */
package com.evlalor.editor.decorate;

import android.view.View;

import com.evlalor.sticker.activity.AdHostActivity;

public class AdIconClickListener implements View.OnClickListener {
    public final AdHostActivity target;

    public AdIconClickListener(AdHostActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onClickAdIcon(view);
    }
}

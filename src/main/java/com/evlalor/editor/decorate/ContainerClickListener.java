package com.evlalor.editor.decorate;

import android.view.View;

import com.evlalor.sticker.activity.AbstractEditorActivity;

/**
 * A click on the editor's picture area outside the stickers: drops the sticker selection and
 * hides the sticker panel if it shows.
 */
public class ContainerClickListener implements View.OnClickListener {
    public final AbstractEditorActivity activity;

    public ContainerClickListener(AbstractEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSelection();
        // The hide animation runs only when the panel shows, so a click while it is hidden does
        // not start it again.
        if (activity.viewPager.getVisibility() == View.VISIBLE) {
            StickerUtils.animateTabs(activity.viewPager, activity.tabLayout, true,
                    activity.createAnimatorListener(true));
        }
    }
}

/*
 * Turns a tap on a grid cell into an Intent that carries that cell's sticker path and this
 * listener's path type. It then passes the Intent to AbstractEditorActivity.addStickerFromIntent.
 */
package com.evlalor.editor.decorate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evlalor.sticker.activity.AbstractEditorActivity;

/**
 * A tap on a sticker of the grid puts that sticker on the picture.
 */
public class StickerItemClickListener implements AdapterView.OnItemClickListener {
    public final AbstractEditorActivity activity;
    public final StickerGridAdapter adapter;
    public final int pathType;

    public StickerItemClickListener(AbstractEditorActivity activity, StickerGridAdapter adapter, int pathType) {
        this.activity = activity;
        this.adapter = adapter;
        this.pathType = pathType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The position indexes the adapter's paths, so this extra is the tapped sticker's path.
        data.putExtra("imagePath", adapter.getItem(position));
        data.putExtra("pathType", pathType);
        AbstractEditorActivity.addStickerFromIntent(activity, data);
    }
}

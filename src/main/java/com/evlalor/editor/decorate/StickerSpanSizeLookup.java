package com.evlalor.editor.decorate;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evberen.activity.EvbeRenActivity;

import java.util.List;

/**
 * Spans of the store's two-column grid: a banner row takes both columns, a pack one.
 */
public class StickerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final EvbeRenActivity activity;

    public StickerSpanSizeLookup(EvbeRenActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        List<StoreItem> items = activity.adapter.items;
        // Positions past the item list take one column instead of failing.
        if (position < items.size() && items.get(position).isTopBar()) {
            // Spans both columns; this holds only while the layout manager's span count is 2.
            return 2;
        }
        return 1;
    }
}

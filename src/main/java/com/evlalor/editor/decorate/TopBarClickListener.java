package com.evlalor.editor.decorate;

import com.evberen.adapter.EvbeRenAdapter;

/**
 * Click on a banner row of the store: opens the pack's detail as a click on its pack row does.
 */
public class TopBarClickListener extends ItemClickListener {

    /**
     * Adds nothing to ItemClickListener, so the given pack's detail opens the same way.
     */
    public TopBarClickListener(EvbeRenAdapter adapter, StoreItem sticker) {
        super(adapter, sticker);
    }
}

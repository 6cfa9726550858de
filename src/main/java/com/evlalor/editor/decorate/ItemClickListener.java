package com.evlalor.editor.decorate;

import android.content.Intent;
import android.view.View;

import com.evberen.activity.EvbeRenActivity;
import com.evberen.activity.EvbeRenDetailActivity;
import com.evberen.adapter.EvbeRenAdapter;

public class ItemClickListener implements View.OnClickListener {

    public final EvbeRenAdapter adapter;
    public final StoreItem sticker;

    public ItemClickListener(EvbeRenAdapter adapter, StoreItem sticker) {
        this.adapter = adapter;
        this.sticker = sticker;
    }

    @Override
    public void onClick(View v) {
        // adapter.context is cast to EvbeRenActivity, so this works only in an adapter shown
        // by that activity. The detail screen is started with request code 0.
        Intent intent = EvbeRenDetailActivity.createIntent(adapter.context, sticker.getName(), sticker.getFolder(), adapter.mode);
        ((EvbeRenActivity) adapter.context).startActivityForResult(intent, 0);
    }

}

/*
 * Shows the sticker store home as a two-column grid and loads its content off the main thread.
 * onCreate wires the toolbar, grid, adapter, span lookup and spacing, shows the loading view, and
 * starts a thread that runs StoreHomeLoader with this activity; retry starts another such thread.
 * The public views, adapter, handler and paused flag are the state that loader can reach. A non-OK
 * result for request code 0 closes this screen, passing codes 1 or 2 on to its caller.
 */
package com.evberen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalor.sticker.R;
import com.evlalor.editor.decorate.StickerSpanSizeLookup;
import com.evlalor.editor.decorate.StoreHomeLoader;
import com.evberen.adapter.EvbeRenAdapter;

/**
 * Home screen of the sticker store: a two-column grid filled by StoreHomeLoader on a
 * background thread, which receives this activity.
 */
public class EvbeRenActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public EvbeRenAdapter adapter;
    public View loadingLayout;
    public View errorView;
    public Handler handler;
    public Thread loadThread;

    public boolean paused = false;
    public Toolbar toolbar;
    public int fromWhich = -1;

    /**
     * Builds the launch intent. onCreate reads the same "fromWhichActivity" key, falls back to -1,
     * and hands the value to the adapter.
     */
    public static Intent createIntent(Context context, int fromWhich) {
        Intent intent = new Intent(context, EvbeRenActivity.class);
        intent.putExtra("fromWhichActivity", fromWhich);
        return intent;
    }

    /**
     * A no-argument Handler binds to the constructing thread's Looper, which for an activity is
     * the main thread, so work posted to it from another thread runs on the UI thread.
     */
    public EvbeRenActivity() {
        handler = new Handler();
    }

    public void clickBack(View view) {
        super.onBackPressed();
    }

    public void gotoStickerManager(View view) {
        startActivity(EvbeRenManageActivity.createIntent(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with a result other than RESULT_OK is handled. Codes 1 and 2 are
        // passed on to this screen's caller. Any other non-OK code, including RESULT_CANCELED,
        // still closes this screen but sets no result here.
        if (requestCode == 0 && resultCode != Activity.RESULT_OK) {
            if (resultCode == 1) {
                setResult(1);
            } else if (resultCode == 2) {
                setResult(2);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_home);

        Intent intent = getIntent();
        if (intent != null) {
            fromWhich = intent.getIntExtra("fromWhichActivity", -1);
        }

        // The toolbar field is only looked up two lines later, so the view is passed directly.
        setSupportActionBar(findViewById(R.id.toolbar));

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.home_recycle_view);
        loadingLayout = findViewById(R.id.loading_layout);
        errorView = findViewById(R.id.network_error_view);
        adapter = new EvbeRenAdapter(this, fromWhich);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new StickerSpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        int space = this.getResources().getDimensionPixelSize(R.dimen.ss_mian_divider);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        loadingLayout.setVisibility(View.VISIBLE);

        // The loader gets this activity on its own thread, so the network work stays off the main
        // thread while it can still reach the public views and adapter.
        loadThread = new Thread(new StoreHomeLoader(this));
        loadThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Public so code holding this activity can read whether it is in the foreground.
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        // Rebinds every row when the screen returns, so items whose state changed on another
        // screen are redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the loading view again and starts a new thread, since a Thread object can only be
     * started once.
     */
    public void retry(View view) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadThread = new Thread(new StoreHomeLoader(this));
        loadThread.start();
    }

    /**
     * Spacing for the two-column grid. Position 0 gets only a bottom gap of spacing. Every other
     * cell gets spacing above and below, plus a doubled gap on one side. For spacing 8, position 1
     * (odd) gets left 16 and right 8, and position 2 gets left 8 and right 16.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                outRect.bottom = this.spacing;
                return;
            }
            boolean isOdd = false;
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                isOdd = true;
            }
            if (isOdd) {
                outRect.left = this.spacing * 2;
                outRect.top = this.spacing;
                outRect.right = this.spacing;
                outRect.bottom = this.spacing;
                return;
            }
            outRect.left = this.spacing;
            outRect.top = this.spacing;
            outRect.right = this.spacing * 2;
            outRect.bottom = this.spacing;
        }
    }
}

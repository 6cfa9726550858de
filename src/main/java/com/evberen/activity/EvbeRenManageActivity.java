/*
 * Shows the user's saved sticker packages in a list where rows can be dragged to reorder and
 * packages can be deleted. onCreate wires the RecyclerView, its ManageAdapter and an
 * ItemTouchHelper, then starts LoadStickersTask, which reads every package from StickerDbManager
 * off the UI thread and fills the shared stickers list when it completes. The adapter renders
 * straight from that list. Drags arrive through swapItems, which reorders the list and writes the
 * two moved packages back. A row's delete button runs a DownloadTask whose success callback
 * removes the package from the list. Both reordering and deletion post a RefreshEvent(1) through
 * EventDispatcher.
 */
package com.evberen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evlalor.editor.decorate.DownloadTask;
import com.evlalor.editor.decorate.EventDispatcher;
import com.evlalor.editor.decorate.ItemMoveListener;
import com.evlalor.editor.decorate.RefreshEvent;
import com.evlalor.sticker.R;
import com.evlalor.editor.decorate.StickerDbManager;
import com.evlalor.editor.decorate.StickerResPkg;
import com.squareup.picasso.Picasso;
import com.evberen.view.dragRecycleView.StoreMangeItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvbeRenManageActivity extends AppCompatActivity implements ItemMoveListener {
    public RecyclerView recyclerView;
    public TextView retryButton;
    public ManageAdapter adapter;
    /**
     * The load started in onCreate, held so that onDestroy can cancel it.
     */
    public LoadStickersTask task;
    public LinearLayout loadingLayout;
    public Toolbar toolbar;
    public View emptyView;
    /**
     * Filled on the UI thread when LoadStickersTask ends; the adapter reads it directly, so it must
     * only be mutated in ways followed by a notify call.
     */
    public List<StickerResPkg> stickers = new ArrayList<StickerResPkg>();
    /**
     * Builds the explicit Intent callers use to open this screen; it carries no extras.
     */
    public static Intent createIntent(Context context){
        return new Intent(context,  EvbeRenManageActivity.class);
    }

    public void clickBack(View view){
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_manager);
        ButterKnife.bind(this);
        loadingLayout = findViewById( R.id.loading_layout );
        recyclerView = findViewById(R.id.recyclerview);
        retryButton = findViewById(R.id.retry_btn);
        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.empty_view);

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.my_sticker));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ManageAdapter();
        recyclerView.setAdapter(adapter);

        // The callback receives this activity, which implements ItemMoveListener and its
        // swapItems, so drag moves are reported back here.
        ItemTouchHelper.Callback callback =
                new StoreMangeItemTouchHelperCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Any task already held is cancelled before the field is replaced, so an older load cannot
        // finish later and refill stickers.
        if ( task != null ) {
            task.cancel(true);
        }
        task = new LoadStickersTask();
        task.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a load that
        // ends after destruction does not touch the views of this finished activity.
        if ( task != null ) {
            task.cancel(true);
        }
        stickers.clear();
    }

    /**
     * The two packages first trade modifyTime values and then trade places, so each list position
     * keeps the modifyTime it had. Example: A at 0 with time 10 and B at 1 with time 20 become B
     * at 0 with time 10 and A at 1 with time 20. Both changed packages are then saved through
     * StickerDbManager, and a RefreshEvent(1) is posted.
     */
    @Override
    public void swapItems(int fromPosition, int toPosition) {
        // Notified before the data change; the entries in stickers move with the rows below.
        adapter.notifyItemMoved(fromPosition, toPosition);
        long fromTime = stickers.get(fromPosition).modifyTime;
        stickers.get(fromPosition).modifyTime = stickers.get(toPosition).modifyTime;
        stickers.get(toPosition).modifyTime = fromTime;
        Collections.swap(stickers, fromPosition, toPosition);
        StickerDbManager.getInstance(this).update(stickers.get(fromPosition));
        StickerDbManager.getInstance(this).update(stickers.get(toPosition));
        EventDispatcher.getDefault().post(new RefreshEvent(1));
    }

    /**
     * Adapter over the activity's stickers list with one row layout. Since getItemViewType returns
     * 1 for every position, the switches below only ever take case 1.
     */
    public class ManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            switch (viewType) {
                case 1:
                    final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sticker_manager_list_item, parent, false);
                    vh = new ManageViewHolder(view);
                    break;
            }
            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType)
            {
                case 1:
                    ManageViewHolder manageViewHolder = (ManageViewHolder) holder;
                    final StickerResPkg item = stickers.get(position);
                    // name is set only for a non-null item, but iconUrl below is read without that
                    // check.
                    if ( item != null ) {
                        manageViewHolder.name.setText(item.name);
                    }
                    // The icon and delete button are set up only when an icon URL exists;
                    // otherwise the row shows neither, whatever a recycled holder showed before.
                    if ( !TextUtils.isEmpty(item.iconUrl) ) {
                        // Icons are decoded square at the sticker_manage_wh size in RGB_565, which
                        // stores 2 bytes per pixel instead of the 4 used by ARGB_8888 and drops
                        // alpha.
                        int size = getResources().getDimensionPixelSize(R.dimen.sticker_manage_wh);
                        Picasso.get().load(item.iconUrl)
                        .config(Bitmap.Config.RGB_565).resize(size,size).into( manageViewHolder.flag);
                        manageViewHolder.deleteButton.setVisibility(View.VISIBLE);
                        // The listener captures this bind's item, and every bind either replaces
                        // it or hides the button, so a recycled row deletes the package it
                        // currently shows.
                        manageViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> folders = new ArrayList<>();
                                folders.add(item.savePath);
                                // Passes the package's save folder with the final flag true; when
                                // the task ends the row leaves the list and other screens reload.
                                DownloadTask downloadTask = new DownloadTask(EvbeRenManageActivity.this, folders, new DownloadTask.DownloadCallback() {
                                    @Override
                                    public void onSuccess(List<String> list) {
                                        // Removes the captured object rather than a position, so
                                        // rows removed or moved since binding do not shift the
                                        // target.
                                        stickers.remove(item);
                                        // Refreshes the whole list after the removal; the empty
                                        // view appears once the last package is gone.
                                        adapter.notifyDataSetChanged();
                                        if ( stickers.isEmpty() ) {
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                        EventDispatcher.getDefault().post(new RefreshEvent(1));
                                    }
                                    @Override
                                    public void beforeDownload() {
                                    }
                                    @Override
                                    public void downloadProgress(String url, int progress) {
                                    }
                                    @Override
                                    public void downloaded(String folder, boolean isSuccess) {
                                    }
                                }, true);
                                downloadTask.execute();
                            }
                        });
                    } else {
                        // Cancels any pending Picasso load into this recycled ImageView first, so
                        // a late image from an earlier bind cannot appear after the view is
                        // cleared.
                        Picasso.get().cancelRequest(manageViewHolder.flag);
                        manageViewHolder.flag.setImageDrawable(null);
                        manageViewHolder.deleteButton.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * View holder for item
     */
    public static class ManageViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView flag;
        public View deleteButton;

        /**
         * Looks up the name, icon and delete views once per inflated row, so binding does not
         * search the view tree again.
         */
        public ManageViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            flag = itemView.findViewById(R.id.flag);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Runs in three steps across threads. onPreExecute shows the loading layout on the UI thread,
     * doInBackground reads the database on a worker thread, and onPostExecute moves the result
     * into stickers back on the UI thread.
     */
    public class LoadStickersTask extends AsyncTask<Void, Void, List<StickerResPkg>> {

        @Override
        public void onPreExecute() {
            loadingLayout.setVisibility(View.VISIBLE);
        }


        @Override
        public List<StickerResPkg> doInBackground(Void... params) {
            try {
                // Only reads here; the list the adapter is bound to is refilled on the UI thread in
                // onPostExecute, so a layout pass never sees it partly filled.
                return StickerDbManager.getInstance(EvbeRenManageActivity.this).loadAll();
            } catch (Exception e) {
                // Any failure is printed and turned into a null result, which onPostExecute treats
                // like an empty table.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(List<StickerResPkg> stickerResPkgs) {
            loadingLayout.setVisibility(View.GONE);
            // Old rows are dropped first, so a null or empty result leaves the list empty and
            // shows emptyView rather than stale packages.
            if ( stickers.size() > 0 ) {
                stickers.clear();
            }
            if ( stickerResPkgs != null ) {
                stickers.addAll(stickerResPkgs);
            }
            if ( !stickers.isEmpty() ) {
                adapter.notifyDataSetChanged();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}

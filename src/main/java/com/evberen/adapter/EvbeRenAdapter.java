/*
 * Lays out the sticker store home as one flat RecyclerView list of full-width banners and pack
 * cards. setHomeResponse copies the response's recommended packs, marked as top bar, ahead of
 * every category's packs into items. getItemViewType then picks the banner or card layout from
 * each item's top-bar flag. Binding sizes preview images from the screen width and asks
 * StickerDbManager whether the pack's folder is downloaded to choose the action icon. It also
 * attaches an ItemClickListener or a TopBarClickListener built with this adapter and the item.
 */
package com.evberen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalor.editor.decorate.ItemClickListener;
import com.evlalor.editor.decorate.StickerDbManager;
import com.evlalor.editor.decorate.StoreItem;
import com.evlalor.editor.decorate.StoreHomeResponse;
import com.evlalor.sticker.R;
import com.evlalor.editor.decorate.TopBarClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EvbeRenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types returned by getItemViewType; onCreateViewHolder inflates a holder only for these
     * two and returns null for any other value.
     */
    private static final int VIEW_TYPE_TOP_BAR = 0;
    private static final int VIEW_TYPE_ITEM = 2;

    public Context context;
    public LayoutInflater inflater;
    public List<StoreItem> items;
    public int screenWidth;
    public int mode;

    public EvbeRenAdapter(Context context,int mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        // Screen width in pixels is read once here, and every image size in onBindViewHolder
        // derives from it.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.mode = mode;
    }

    /**
     * Replaces the rows with the home's banner packs (flagged as top bar) followed by the packs of
     * every category.
     */
    public void setHomeResponse(StoreHomeResponse response) {
        // Precondition: response.getData() and both of its lists are non-null, or the loops throw.
        // setTopBar(true) alters the response's own items.
        items.clear();
        for (StoreItem item : response.getData().getTopRecommend()) {
            item.setTopBar(true);
            items.add(item);
        }
        for (StoreHomeResponse.StoreHomeData.StoreCategory category : response.getData().getCategoryList()) {
            items.addAll(category.getResourceList());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions give -1, which matches no case in onCreateViewHolder.
        if ( position < items.size() ) {
            if (items.get(position).isTopBar()) {
                return VIEW_TYPE_TOP_BAR;
            }
            return VIEW_TYPE_ITEM;
        }
        return -1;
    }

    // 创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType)
        {
            case VIEW_TYPE_TOP_BAR:
                final View topBarView = inflater.inflate(R.layout.sstore_top_recommend, parent, false);
                vh = new TopBarViewHolder(topBarView);
                break;
            case VIEW_TYPE_ITEM:
                final View itemView = inflater.inflate(R.layout.sstore_main_item, parent, false);
                vh = new ItemViewHolder(itemView);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if ( position < items.size() ) {
            final StoreItem item = items.get(position);
            if ( item != null ) {
                int viewType = getItemViewType(position);
                switch (viewType)
                {
                    case VIEW_TYPE_ITEM:
                        ItemViewHolder itemHolder = (ItemViewHolder) holder;
                        if (!TextUtils.isEmpty(item.getPreviewUrl())) {
                            // Cards span half the screen width with a width-to-height ratio of
                            // 1.576. For a 1080 px screen that is 540 by 342, since 540 / 1.576 ≈
                            // 342.6 truncates to 342.
                            int size = screenWidth / 2;
                            int height = (int)(size / 1.576f);
                            Picasso.get().load(item.getPreviewUrl()).resize(size,height).into(itemHolder.image);
                        }
                        final StickerDbManager dbManager = StickerDbManager.getInstance(context);
                        // Looked up on every bind, so the icon reflects downloads finished since
                        // the row was last bound.
                        final boolean isDownloaded = dbManager.isDownloaded(item.getFolder());
                        if ( isDownloaded ) {
                            itemHolder.actionImage.setImageResource(R.drawable.ss_downloaded);
                        } else {
                            itemHolder.actionImage.setImageResource(R.drawable.ss_download);
                        }
                        // A new listener is set on each bind, so a recycled row acts on the item
                        // it currently shows.
                        itemHolder.itemView.setOnClickListener(new ItemClickListener(this, item));
                        break;
                    case VIEW_TYPE_TOP_BAR:
                        TopBarViewHolder topBarHolder = (TopBarViewHolder) holder;
                        if (!TextUtils.isEmpty(item.getTopBarPreviewUrl())) {
                            // Banners span the full width with a height of 0.483 of it; for 1080
                            // px that is 1080 by 521, with 521.64 truncated.
                            int height = (int)(0.483f * screenWidth);
                            Picasso.get().load(item.getTopBarPreviewUrl()).resize(screenWidth, height).into(topBarHolder.previewImage);
                        }
                        topBarHolder.itemView.setOnClickListener(new TopBarClickListener(this, item));
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView image;
        public ImageView actionImage;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.image);
            actionImage = itemView.findViewById(R.id.img_action);
        }
    }

    public class TopBarViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView previewImage;
        public TopBarViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            previewImage = itemView.findViewById(R.id.recommend_img_preview);
        }
    }
}

package com.evlalor.editor.decorate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evlalor.sticker.activity.AbstractEditorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of one pack in the editor's grid: paths are asset paths (pathType 0, a built-in
 * pack) or files (pathType 1, a downloaded pack whose folder is key and names its tab).
 */
public class StickerGridAdapter extends BaseAdapter {
    public AbstractEditorActivity activity;
    public ArrayList<String> paths;
    public int itemSize;
    public int pathType;
    public String iconPath;
    public String key;
    public String tagName;
    public StickerImageLoader imageLoader;
    /**
     * Every ImageView this adapter created, so recycle can clear them; entries are only added
     * here.
     */
    public final List<ImageView> boundViews = new ArrayList<>();

    public StickerGridAdapter(AbstractEditorActivity activity, ArrayList<String> paths, int itemSize,
                              int pathType, String iconPath, String key) {
        this.activity = activity;
        this.paths = paths;
        this.itemSize = itemSize;
        this.pathType = pathType;
        this.iconPath = iconPath;
        this.key = key;
        // The tab name starts as the pack folder, the same as key.
        this.tagName = key;
        this.imageLoader = new StickerImageLoader(activity);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter only ever returns ImageViews, so a reused convertView can be cast.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Added only on creation; a reused view is already in the list.
            boundViews.add(imageView);
        }
        if (imageLoader != null) {
            imageLoader.display(getItem(position), pathType, imageView, itemSize);
        }
        return imageView;
    }

    /**
     * Frees the thumbnails while the page is hidden; the grid loads them again when it shows.
     */
    public void recycle() {
        for (ImageView view : boundViews) {
            view.setImageDrawable(null);
            // With the tag cleared, a load still in flight for this view is dropped, since the
            // loader shows a result only while the tag equals its path.
            view.setTag(null);
        }
        if (imageLoader != null) {
            imageLoader.clearCache();
        }
        // Rebinding makes the grid ask for the visible thumbnails again.
        notifyDataSetChanged();
    }
}

package com.evlalor.editor.decorate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evlalor.sticker.activity.AbstractEditorActivity;
import com.evlalor.sticker.view.StickerImageView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The editor's helper for its floating list: builds a StickerItemData from a sticker view, copies a
 * view's transform into its entry, and answers taps on stickers and on the panel's cover.
 */
public class StickerInfoFactory {
    public AbstractEditorActivity activity;

    public StickerInfoFactory(AbstractEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * The entry for a sticker view: its id, image, size, transform and whether it can be moved.
     */
    public static StickerItemData createStickerInfo(StickerLayout layout) {
        StickerItemData data = new StickerItemData();
        data.type = layout.mode;
        data.id = layout.getId();
        StickerImageView image = layout.getImageView();
        data.imagePath = image.getImagePath();
        data.imagePathType = image.getImagePathType();
        data.imageResId = image.getImageResource();
        data.isFlip = image.getFlipFlag();
        // View alpha is 0..1 and the entry keeps 0..255, so 0.5 is stored as 127.5.
        data.alpha = image.getAlpha() * 255f;
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // The layout params' size, which can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) instead of
        // pixels.
        data.width = params.width;
        data.height = params.height;
        // Movable only while a move listener is set.
        data.isMovable = layout.moveTouchListener != null;
        // Any movable or clickable sticker counts as editable.
        data.isEditable = data.isMovable || layout.hasOnClickListeners();
        copyTransform(layout, data);
        return data;
    }

    /**
     * Copies the view's translation, scale and rotation into the entry at index of the list.
     */
    public static void updateItem(StickerLayout layout, ArrayList<StickerItemData> list, int index) {
        // A null list or an out-of-range index is ignored instead of throwing.
        if (list != null && index >= 0 && index < list.size()) {
            copyTransform(layout, list.get(index));
        }
    }

    /**
     * Only translation, scale and rotation; size, alpha and flip keep their earlier values.
     */
    public static void copyTransform(View view, StickerItemData data) {
        data.dx = view.getTranslationX();
        data.dy = view.getTranslationY();
        data.scaleX = view.getScaleX();
        data.scaleY = view.getScaleY();
        data.rotate = view.getRotation();
    }

    /**
     * Draws the view with id above the others of the layer (selecting it when select is set) and
     * returns its entry, or null when the layer has no such view.
     */
    public StickerItemData bringToFront(int id, FrameLayout layer, ArrayList<StickerItemData> list, boolean select) {
        View view = layer.findViewById(id);
        if (view == null) {
            return null;
        }
        // Moves the view last in child order, which is also draw order; the invalidate redraws the
        // layer.
        view.bringToFront();
        layer.invalidate();
        if (select && view instanceof StickerLayout) {
            // The others are cleared first so only one sticker is selected.
            activity.clearSelection();
            view.setSelected(true);
        }
        // The entry is found by id, independent of the layer's order; list must not be null.
        for (StickerItemData data : list) {
            if (data.id == id) {
                return data;
            }
        }
        return null;
    }

    /**
     * A tap (or double tap) on a sticker selects it alone, which shows its handles.
     */
    public void onStickerTap(int id, boolean doubleTap) {
        View view = activity.getEditLayer().findViewById(id);
        // Tapping the sticker already selected changes nothing; single and double taps act the
        // same.
        if (view instanceof StickerLayout && !view.isSelected()) {
            activity.clearSelection();
            view.setSelected(true);
        }
    }

    /**
     * A click on the cover that hides the picture while the panel slides removes the cover.
     */
    public void onOverlayClicked() {
        activity.clearOverlay();
    }

    /**
     * Puts back on the edit layer a view for each entry of the floating list that has none.
     */
    public void refresh() {
        FrameLayout layer = activity.getEditLayer();
        for (StickerItemData data : activity.getFloatingList()) {
            // Only image stickers (type 11) are rebuilt; entries of other types without a view
            // stay without one.
            if (data.type == 11 && layer.findViewById(data.id) == null) {
                try {
                    // Rebuilt at factor 1; a failing entry is logged and skipped so the rest still
                    // get views.
                    layer.addView(activity.createFloatingView(data, 1f));
                } catch (IOException e) {
                    ScannerUtils.logError("[refresh]: ", e);
                }
            }
        }
    }
}

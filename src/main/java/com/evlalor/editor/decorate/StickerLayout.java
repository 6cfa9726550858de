/*
 * Shows one sticker image as a view on an editor's edit layer and lets the user mirror, delete,
 * stretch, scale and rotate it through handle buttons placed in that layer. Selecting the layout
 * calls addButtons, which creates or restacks seven ImageButtons with fixed ids, and then
 * positionButton centres each one on a tagged placeholder inside this layout's inflated content.
 * Touches on a side handle go to scaleTouchListener and touches on the rotate handle go to
 * rotateTouchListener. Taps on the mirror or delete handle go to buttonClickListener. The touch
 * listeners share the initial* fields and centerPoint, which are set on ACTION_DOWN and cleared on
 * ACTION_UP or ACTION_CANCEL. They also copy the view's transforms into the StickerItemData of the
 * activity's floating list whose id matches this view's id.
 */
package com.evlalor.editor.decorate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evlalor.sticker.R;
import com.evlalor.sticker.activity.AbstractEditorActivity;
import com.evlalor.sticker.view.StickerImageView;

import java.util.ArrayList;

/**
 * The handle listeners below are instance fields that work on StickerLayout.this. A handle button
 * therefore acts on the layout whose listener it was given when createButton built it.
 */
public class StickerLayout extends RelativeLayout {

    /**
     * Clamp limits for every scale value computed by the handle listeners. They are static and not
     * final, so changing one changes the limits for all instances.
     */
    public static float MAX_SCALE = 4.0f;
    public static float MIN_SCALE = 0.3f;
    public static float DEFAULT_MIN_SCALE = 0.25f;


    /**
     * Set once by the constructor. Every listener uses it to reach the edit layer, the floating
     * list, the selected id and the bottom pager.
     */
    public AbstractEditorActivity editorActivity = null;

    /**
     * Gesture state captured on ACTION_DOWN by whichever handle is touched and zeroed on ACTION_UP
     * or ACTION_CANCEL. Both touch listeners share these fields, so they only hold meaningful
     * values between one DOWN and its UP.
     */
    public float initialRotation = 0;
    public float initialDistance = 0;
    public float initialDx = 0;
    public float initialDy = 0;
    public float initialAngle = 0;
    public float initialScaleX = 0;
    public float initialScaleY = 0;
    /**
     * Screen-space centre of this layout's visible rectangle. It is null between gestures, and
     * ACTION_MOVE does nothing while it is null.
     */
    public Point centerPoint = null;
    /**
     * Stored and returned by the accessors below and read by nothing else in this class; it
     * defaults to -1.
     */
    public int stickerType = -1;
    public ViewPager viewPager;
    public TabLayout tabLayout;


    /**
     * Field initializers run before this body, so editorActivity is still null at the check and
     * the passed activity is always stored. The layout is inflated straight into this view, so
     * later findViewById calls find the border, the sticker image and the placeholder views.
     */
    public StickerLayout(AbstractEditorActivity activity, int mode, boolean enableMoveTouch, boolean enableClickable) {
        super(activity);
        if (editorActivity == null) {
            editorActivity = activity;
        }

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_stickerlayout, this);
        this.mode = mode;

        // Only mode 11 makes the border and the sticker image visible here. The same mode value
        // later decides whether the rotate handle's ACTION_UP writes the item back.
        if (mode == 11) {
            View view = findViewById(R.id.layoutStickerBorder);
            view.setVisibility(View.VISIBLE);
            findViewById(R.id.sticker).setVisibility(View.VISIBLE);
        }

        // A move listener wins when both flags are true; the click-to-front listener is installed
        // only when moving is disabled and clicking is enabled.
        if (enableMoveTouch) {
            moveTouchListener = new StickerTouchListener(activity, this);
            setOnTouchListener(moveTouchListener);

        } else if (enableClickable) {
            setOnClickListener(new BringToFrontListener());
        }
    }


    /**
     * Walks the view tree depth first and recycles every BitmapDrawable bitmap it finds on
     * ImageViews, both source and background. A null view matches neither instanceof test, so it
     * returns with no effect. Non-ImageView views' own backgrounds are not touched.
     */
    public static void recycleBitmaps(View view) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The isRecycled check keeps a bitmap shared by several views from being recycled
                // twice during one walk.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // The image drawable is cleared so the ImageView does not later draw a recycled
                // bitmap. The background is left in place after its bitmap is recycled.
                imageView.setImageDrawable(null);
            }

            Drawable background = view.getBackground();
            if (background != null && background instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleBitmaps(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public int getStickerType() {
        return stickerType;
    }

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Looks up the inner image by its resource id on each call; the mirror handle flips this view
     * rather than the whole layout.
     */
    public StickerImageView getImageView() {
        return findViewById(R.id.sticker);
    }

    /**
     * Selecting adds the handles to the edit layer before the selected state is stored.
     * Deselecting removes every handle with the fixed ids, whichever layout added them. The border
     * view's selected state follows so its drawable can show the selection.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            addButtons(editorActivity, editorActivity.getEditLayer());
            getImageView().getImagePath();
        } else {
            removeButtons(editorActivity.getEditLayer());
        }
        this.selected = selected;
        findViewById(R.id.layoutStickerBorder).setSelected(selected);
        super.setSelected(selected);
    }

    /**
     * Returns the field that setSelected keeps in step with the View's own selected state.
     */
    public boolean getIsSelected() {
        return this.selected;
    }

    public boolean selected = false;
    /**
     * Set from the constructor argument; 11 shows the border and also enables the write-back on
     * the rotate handle's ACTION_UP.
     */
    public int mode = -1;
    public StickerTouchListener moveTouchListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    // The handle buttons added to the edit layer use the fixed ids 880004..880011
    public static void removeButtons(FrameLayout parent) {
        // Walks the id range one by one and removes whatever view each id finds. Ids that no
        // createButton case assigns simply find nothing and are skipped.
        for (int i = 880004; i <= 880011; i++) {
            View view = parent.findViewById(i);
            if (view != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Click handler used when moving is disabled. It hands the clicked view's id to the editor
     * helper. A non-null returned item is taken out of the floating list and appended, so it
     * becomes the last element.
     */
    public final class BringToFrontListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            ArrayList<StickerItemData> floatingList = editorActivity.getFloatingList();
            if (floatingList != null && !floatingList.isEmpty()) {//提升到最外层
                StickerItemData data = editorActivity.getEditorHelper()
                        .bringToFront(v.getId(), editorActivity.getEditLayer(), floatingList, false);
                if (data != null) {
                    floatingList.remove(data);
                    floatingList.add(data);
                }
            }
        }
    }

    /**
     * Dispatches on the tapped handle's id; createButton attaches it only to index 2 (id 880004)
     * and index 8 (id 880011).
     */
    public OnClickListener buttonClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {

                // Mirror handle. It first collapses the bottom panel if it is showing, then flips
                // only the inner image by negating its scaleX, so the border and handles are not
                // mirrored. item.isFlip is toggled together with the scale so the stored state
                // stays in step with what is drawn.
                case 880011: {//镜像

                    // The pager and tab fields are looked up again from the activity on each tap
                    // rather than cached from an earlier one.
                    viewPager = editorActivity.findViewById(R.id.viewpager);
                    tabLayout = editorActivity.findViewById(R.id.tablayout);
                    if (viewPager.getVisibility() == View.VISIBLE) {
                        StickerUtils.animateTabs(viewPager, tabLayout, true, editorActivity.createAnimatorListener(true));
                    }

                    ArrayList<StickerItemData> floatingList = editorActivity.getFloatingList();
                    // The target is the activity's selected sticker, resolved by id in the edit
                    // layer, not necessarily StickerLayout.this.
                    int selectedId = editorActivity.getSelectedId(editorActivity.getFloatingList());
                    FrameLayout editLayer = editorActivity.getEditLayer();
                    if (editLayer != null && floatingList != null && !floatingList.isEmpty()) {
                        View selectedView = editLayer.findViewById(selectedId);
                        StickerItemData item = editorActivity.findFloatingById(selectedId);
                        if (selectedView != null && selectedView instanceof StickerLayout && item != null) {
                            ImageView imageView = ((StickerLayout) selectedView).getImageView();
                            if (imageView != null) {
                                item.isFlip = !item.isFlip;
                                // Multiplying by -1 toggles the sign and keeps the magnitude. For
                                // example, 1.3 becomes -1.3, and a second tap gives 1.3 again.
                                imageView.setScaleX(imageView.getScaleX() * -1.0f);
                            }
                            imageView.postInvalidate();
                        }
                    }
                    break;
                }
                // Delete handle. The data is removed from the list first, then bitmaps are
                // recycled, the selection is cleared, and the view is detached. Views listed in
                // the removed item's reflections are recycled and removed along with it. The
                // handles are removed in every case, even when nothing was deleted.
                case 880004: {//删除贴纸

                    ArrayList<StickerItemData> floatingList = editorActivity.getFloatingList();
                    int selectedId = editorActivity.getSelectedId(editorActivity.getFloatingList());
                    FrameLayout editLayer = editorActivity.getEditLayer();
                    if (editLayer != null && floatingList != null && !floatingList.isEmpty()) {
                        View selectedView = editLayer.findViewById(selectedId);
                        if (selectedView != null) {
                            StickerItemData removed = null;
                            // indexOfFloating gives -1 when no item has this id. The view is then
                            // still recycled and detached, but no reflections are processed
                            // because removed stays null.
                            int index = editorActivity.indexOfFloating(selectedId);
                            if (index != -1) {
                                removed = floatingList.remove(index);
                            }
                            // the view with id 880001 keeps its bitmaps
                            if (selectedView.getId() != 880001) {
                                recycleBitmaps(selectedView);
                            }
                            // Selection is cleared while the view is still attached, before
                            // removeView detaches it.
                            if (selectedView.isSelected()) {
                                editorActivity.clearSelection();
                            }
                            editLayer.removeView(selectedView);
                            if (removed != null) {
                                StickerItemData[] linkedItems = removed.reflections;
                                if (linkedItems != null) {
                                    for (int i = 0; i < linkedItems.length; i++) {
                                        // Each reflection's view is found by the reflection item's
                                        // id. recycleBitmaps returns quietly when that lookup
                                        // gives null.
                                        View linkedView = editLayer.findViewById(linkedItems[i].id);
                                        recycleBitmaps(linkedView);
                                        editLayer.removeView(linkedView);
                                    }
                                }
                            }
                        }
                    }
                    // The edit layer is read again here rather than reusing editLayer from above.
                    removeButtons(editorActivity.getEditLayer());
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Returns the direction, in degrees within 0 to 360, of the vector from (x2, y2) to (x1, y1).
     * Screen y grows downward, so a rising angle turns clockwise on screen, the same sense as
     * View.setRotation. Examples: delta (1, 1) gives 45, and (-1, 1) gives 180 + atan(-1) = 135.
     * Delta (-1, -1) gives 225, and (1, -1) gives 360 - 45 = 315. The layout argument is not read.
     */
    public static double angleBetween(StickerLayout layout, float x1, float y1, float x2, float y2) {
        float deltaX = x1 - x2;
        float deltaY = y1 - y2;
        double angle = 0.0f;

        if (deltaX > 0 && deltaY == 0) {
            angle = 0.0f;
        } else if (deltaX > 0 && deltaY > 0) {
            angle = Math.toDegrees(Math.atan(deltaY / deltaX));
        } else if (deltaX == 0 && deltaY > 0) {
            angle = 90.0f;
        } else if (deltaX < 0 && deltaY > 0) {
            angle = 180.0f + Math.toDegrees(Math.atan(deltaY / deltaX));
        } else if (deltaX < 0 && deltaY == 0) {
            angle = 180.0f;
        } else if (deltaX < 0 && deltaY < 0) {
            angle = 180.0f + Math.toDegrees(Math.atan(deltaY / deltaX));
        } else if (deltaX == 0 && deltaY < 0) {
            angle = 270.0f;
        } else if (deltaX > 0 && deltaY < 0) {
            angle = 360.0f + Math.toDegrees(Math.atan(deltaY / deltaX));
        } else {
            angle = Math.toDegrees(Math.atan(deltaY / deltaX));
        }
        return angle;
    }

    /**
     * Attached by createButton to the side handles (indices 4 to 7, ids 880007 to 880010). Each
     * drag changes one axis scale by the ratio of the finger's current to initial distance from
     * the centre along that axis.
     */
    public OnTouchListener scaleTouchListener = new OnTouchListener() {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Runs on every event of the gesture. The bottom pager is animated away only while it
            // is still visible, so it collapses once.
            viewPager = editorActivity.findViewById(R.id.viewpager);
            tabLayout = editorActivity.findViewById(R.id.tablayout);
            if (viewPager.getVisibility() == View.VISIBLE) {
                StickerUtils.animateTabs(viewPager, tabLayout, true, editorActivity.createAnimatorListener(true));
            }


            StickerLayout layout = StickerLayout.this;
            if (layout != null) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Handles are taken off the layer for the length of the drag; ACTION_UP
                        // puts them back if the layout is still selected.
                        removeButtons(editorActivity.getEditLayer());

                        Rect outRect = new Rect();
                        layout.getGlobalVisibleRect(outRect);
                        if (centerPoint == null) {
                            centerPoint = new Point();
                        }
                        // The centre uses screen coordinates, which match getRawX and getRawY. For
                        // a visible rect with left 100, right 300, top 200 and bottom 400, the
                        // centre is (200, 300). Only the visible part counts, so a sticker partly
                        // off screen has its centre shifted.
                        centerPoint.set(
                                (outRect.right + outRect.left) / 2,
                                (outRect.top + outRect.bottom) / 2);
                        float[] rawCoords = new float[]{
                                motionEvent.getRawX(), motionEvent.getRawY()};
                        // The horizontal cases have no break, so they fall through and record both
                        // initialDx and initialDy. The vertical cases record only initialDy.
                        switch (view.getId()) {
                            case 880007:
                            case 880009:
                                // If the finger goes down exactly on the centre column, initialDx
                                // is 0. Any later nonzero distance then divides to infinity, which
                                // is clamped to MAX_SCALE.
                                initialDx = Math.abs(centerPoint.x - rawCoords[0]);
                            case 880008:
                            case 880010:
                                initialDy = Math.abs(centerPoint.y - rawCoords[1]);
                                break;
                            default:
                                break;
                        }
                        // These are the view's current scales, which may already be negative only
                        // on the inner image, not on this layout.
                        initialScaleX = layout.getScaleX();
                        initialScaleY = layout.getScaleY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float[] rawCoords1 = new float[]{
                                motionEvent.getRawX(), motionEvent.getRawY()};
                        float scale;
                        // getWidth and getHeight are the unscaled layout size, so the
                        // width-versus-height branch below does not change while scaling.
                        float layoutWidth = getWidth();
                        float layoutHeight = getHeight();

                        if (centerPoint != null) {
                            switch (view.getId()) {
                                case 880007:
                                case 880009:
                                    scale = Math.abs(centerPoint.x - rawCoords1[0]);
                                    // Example: initialDx 100 and initialScaleX 1.0. A finger now
                                    // 150 px from the centre gives 1.5, 500 px gives 5.0 clamped
                                    // to 4.0, and 20 px gives 0.2 clamped to 0.3.
                                    scale = (scale / initialDx) * initialScaleX;
                                    if (scale >= MAX_SCALE) {
                                        scale = MAX_SCALE;
                                    }
                                    if (scale <= MIN_SCALE) {
                                        scale = MIN_SCALE;
                                    }
                                    if (layoutWidth >= layoutHeight) {

                                        layout.setScaleX(scale);
                                        StickerItemData item = editorActivity.findFloatingById(layout.getId());
                                        if (item != null) {
                                            item.scaleX = scale;
                                        }

                                    } else {
                                        layout.setScaleX(scale);
                                        StickerItemData item = editorActivity.findFloatingById(layout.getId());
                                        if (item != null) {
                                            item.scaleX = scale;
                                        }
                                    }
                                    break;
                                case 880008:
                                case 880010:
                                    // Same ratio on the y axis. For example, initialDy 80,
                                    // initialScaleY 1.0 and a current distance of 40 give 0.5.
                                    scale = Math.abs(centerPoint.y - rawCoords1[1]);
                                    scale = (scale / initialDy) * initialScaleY;
                                    if (scale >= MAX_SCALE) {
                                        scale = MAX_SCALE;
                                    }
                                    if (scale <= MIN_SCALE) {
                                        scale = MIN_SCALE;
                                    }
                                    // Here item.scaleY is written only in the taller-than-wide
                                    // branch. When width is at least height, only the view's
                                    // scaleY changes during the move, and the layout is later
                                    // passed to StickerInfoFactory.updateItem on ACTION_UP.
                                    if (layoutWidth >= layoutHeight) {

                                        layout.setScaleY(scale);
                                    } else {
                                        layout.setScaleY(scale);
                                        StickerItemData item = editorActivity.findFloatingById(layout.getId());
                                        if (item != null) {
                                            item.scaleY = scale;
                                        }

                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    // UP and CANCEL share one path. The index may be -1 when no item has this id,
                    // and it is passed on to updateItem as is.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (centerPoint != null) {
                            centerPoint = null;
                        }
                        initialDx = 0;
                        initialDy = 0;
                        initialScaleX = 0;
                        initialScaleY = 0;
                        int indexOfFloating = editorActivity.indexOfFloating(layout.getId());
                        StickerInfoFactory.updateItem(layout, editorActivity.getFloatingList(), indexOfFloating);

                        // Handles are re-added only for a selected layout. This also re-runs
                        // positionButton so they follow the new size.
                        if (layout.isSelected()) {
                            addButtons(editorActivity, editorActivity.getEditLayer());
                        }
                        break;
                    default:
                        break;
                }
            }
            // Returning true for every event keeps this handle receiving the MOVE and UP events of
            // its gesture.
            return true;
        }
    };

    /**
     * Attached by createButton to the rotate handle (index 3, id 880005). It scales both axes by
     * the change in finger distance from the centre and rotates by the change in the finger's
     * angle around the centre.
     */
    public OnTouchListener rotateTouchListener = new OnTouchListener() {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {

            viewPager = editorActivity.findViewById(R.id.viewpager);
            tabLayout = editorActivity.findViewById(R.id.tablayout);
            if (viewPager.getVisibility() == View.VISIBLE) {
                StickerUtils.animateTabs(viewPager, tabLayout, true, editorActivity.createAnimatorListener(true));
            }


            StickerLayout layout = StickerLayout.this;
            if (layout != null) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        removeButtons(editorActivity.getEditLayer());
                        // The handle shows its pressed drawable state for the whole drag; both UP
                        // and CANCEL clear it.
                        view.setPressed(true);
                        Rect outRect = new Rect();
                        layout.getGlobalVisibleRect(outRect);

                        if (centerPoint == null) {
                            centerPoint = new Point();
                        }
                        centerPoint.set((outRect.right + outRect.left) / 2, (outRect.top + outRect.bottom) / 2);

                        float[] rawCoords = new float[]{
                                motionEvent.getRawX(), motionEvent.getRawY()};
                        // Straight-line distance from the centre. With centre (200, 300) and touch
                        // (260, 380), this is sqrt(3600 + 6400) = 100.
                        initialDistance = (float) Math.sqrt(
                                Math.pow(centerPoint.x - rawCoords[0], 2) +
                                        Math.pow(centerPoint.y - rawCoords[1], 2));
                        initialScaleX = layout.getScaleX();
                        initialScaleY = layout.getScaleY();
                        // The touch point goes first and the centre second, so this is the angle
                        // of the vector from the centre out to the finger.
                        initialAngle = (float) angleBetween(
                                layout,
                                rawCoords[0],
                                rawCoords[1],
                                centerPoint.x,
                                centerPoint.y);
                        initialRotation = layout.getRotation();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float[] rawCoords2 = new float[]{
                                motionEvent.getRawX(), motionEvent.getRawY()};

                        StickerItemData item = editorActivity.findFloatingById(layout.getId());

                        if (centerPoint != null) {
                            float distance = (float) Math.sqrt(
                                    Math.pow(centerPoint.x - rawCoords2[0], 2) +
                                            Math.pow(centerPoint.y - rawCoords2[1], 2));
                            // Both axes use the same factor, so the aspect ratio is kept. With
                            // initialDistance 100, distance 150, initialScaleX 1.2 and
                            // initialScaleY 0.8, the new scales are 1.8 and 1.2.
                            float scaleX = (distance / initialDistance) * initialScaleX;
                            float scaleY = (distance / initialDistance) * initialScaleY;
                            // The delta can be negative or pass a full turn when the finger
                            // crosses the 0/360 line. For example, initial 350 and current 10 give
                            // -340, which setRotation draws the same as +20.
                            float angle = (float) angleBetween(
                                    layout,
                                    rawCoords2[0],
                                    rawCoords2[1],
                                    centerPoint.x,
                                    centerPoint.y) - initialAngle;

                            if (scaleX >= MAX_SCALE) {
                                scaleX = MAX_SCALE;
                            }
                            if (scaleY >= MAX_SCALE) {
                                scaleY = MAX_SCALE;
                            }
                            if (scaleX <= MIN_SCALE) {
                                scaleX = MIN_SCALE;
                            }
                            if (scaleY <= MIN_SCALE) {
                                scaleY = MIN_SCALE;
                            }

                            // After clamping, a value that hit a limit equals the constant
                            // exactly. The new scale is applied only while neither axis is at a
                            // limit, so at a limit the view keeps its last scale while rotation
                            // still follows the finger.
                            if (scaleX != MAX_SCALE && scaleY != MAX_SCALE && scaleX != MIN_SCALE && scaleY != MIN_SCALE) {
                                layout.setScaleX(scaleX);
                                layout.setScaleY(scaleY);
                                if (item != null) {
                                    item.scaleX = scaleX;
                                    item.scaleY = scaleY;
                                }
                            }


                            // Rotation is relative to the rotation at ACTION_DOWN, so repeated
                            // drags add up instead of restarting from zero.
                            layout.setRotation(initialRotation + angle);
                            if (item != null) {
                                item.rotate = initialRotation + angle;
                            }


                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (centerPoint != null) {
                            centerPoint = null;
                        }
                        initialDistance = 0;
                        initialScaleX = 0;
                        initialScaleY = 0;
                        initialAngle = 0;
                        initialRotation = 0;
                        view.setPressed(false);
                        // On UP the item is written back through updateItem only in mode 11. The
                        // ACTION_CANCEL branch below does it for every mode.
                        if (layout.mode == 11) {
                            int indexOfFloating = editorActivity.indexOfFloating(layout.getId());
                            StickerInfoFactory.updateItem(layout, editorActivity.getFloatingList(), indexOfFloating);
                        }
                        if (layout.isSelected()) {
                            addButtons(editorActivity, editorActivity.getEditLayer());
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (centerPoint != null) {
                            centerPoint = null;
                        }
                        initialDistance = 0;
                        initialScaleX = 0;
                        initialScaleY = 0;
                        initialAngle = 0;
                        initialRotation = 0;
                        view.setPressed(false);
                        int cancelIndex = editorActivity.indexOfFloating(layout.getId());
                        StickerInfoFactory.updateItem(layout, editorActivity.getFloatingList(), cancelIndex);
                        if (layout.isSelected()) {
                            addButtons(editorActivity, editorActivity.getEditLayer());
                        }
                        break;
                    default:
                        break;
                }
            }
            return true;
        }

    };

    /**
     * Maps a handle index to its fixed id and drawable, and returns null when context or params is
     * null. An index outside the switch keeps id 0 and drawable 0 and falls to the scale listener.
     */
    public final ImageButton createButton(Context context, FrameLayout.LayoutParams params, int index) {
        if (context == null || params == null) {
            return null;
        }
        ImageButton imgButton = new ImageButton(context);
        int drawable = 0;
        int id = 0;
        switch (index) {
            case 5:
                id = 880008;
                drawable = R.drawable.editor_sticker_tb;
                break;
            case 7:
                id = 880010;
                drawable = R.drawable.editor_sticker_tb;
                break;
            case 6:
                id = 880009;
                drawable = R.drawable.editor_sticker_lr;
                break;
            case 3:
                id = 880005;
                drawable = R.drawable.editor_sticker_rotate;
                break;
            case 4:
                id = 880007;
                drawable = R.drawable.editor_sticker_lr;
                break;
            case 2:
                id = 880004;
                drawable = R.drawable.editor_sticker_remove;
                break;

            case 8:
                id = 880011;
                drawable = R.drawable.editor_sticker_mirror;
                break;//左右镜像
            default:
                break;
        }
        // The background is cleared so only the handle image is drawn around the sticker.
        imgButton.setBackground(null);
        imgButton.setImageResource(drawable);
        imgButton.setLayoutParams(params);
        imgButton.setId(id);
        imgButton.setVisibility(VISIBLE);
        // The listener is chosen by index. Mirror and delete react to taps, the rotate handle to a
        // full touch gesture, and every other index to the scale gesture.
        if (index == 2 || index == 8) {
            imgButton.setOnClickListener(buttonClickListener);
        } else if (index == 3) {
            imgButton.setOnTouchListener(rotateTouchListener);
        } else {
            imgButton.setOnTouchListener(scaleTouchListener);
        }
        return imgButton;
    }

    /**
     * For each of the seven handle ids, a missing button is created. An existing one is removed
     * and added again, which moves it to the end of the parent's children so it draws above the
     * stickers. A reused button keeps the listeners of the layout that created it.
     */
    public void addButtons(Context context, FrameLayout parent) {
        if (parent != null) {
            // Delete, rotate and mirror share one square size. The side handles are built narrow
            // and tall for left and right and wide and short for top and bottom.
            final int assetSize = context.getResources().getDimensionPixelSize(R.dimen.decorate_view_btn_width);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(assetSize, assetSize);


            ImageButton btnClose = parent.findViewById(880004);
            // ViewGroup.indexOfChild(null) matches no child and returns -1, so this test comes
            // down to whether the id lookup found nothing.
            if (btnClose == null && parent.indexOfChild(btnClose) == -1) {
                btnClose = createButton(context, layoutParams, 2);
                parent.addView(btnClose);
            } else {
                parent.removeView(btnClose);
                parent.addView(btnClose);
            }

            ImageButton btnScale = parent.findViewById(880005);
            if (btnScale == null && parent.indexOfChild(btnScale) == -1) {
                btnScale = createButton(context, layoutParams, 3);
                parent.addView(btnScale);
            } else {
                parent.removeView(btnScale);
                parent.addView(btnScale);
            }


            ImageButton btnMirror = parent.findViewById(880011);
            if (btnMirror == null && parent.indexOfChild(btnMirror) == -1) {
                btnMirror = createButton(context, layoutParams, 8);
                parent.addView(btnMirror);
            } else {
                parent.removeView(btnMirror);
                parent.addView(btnMirror);
            }

            final int assetLongSize = context.getResources().getDimensionPixelSize(R.dimen.decorate_view_adjust_btn_long_edge);
            final int assetShortSize = context.getResources().getDimensionPixelSize(R.dimen.decorate_view_adjust_btn_short_edge);

            ImageButton btnLeft = parent.findViewById(880007);
            if (btnLeft == null && parent.indexOfChild(btnLeft) == -1) {
                btnLeft = createButton(context, new FrameLayout.LayoutParams(assetShortSize, assetLongSize), 4);
                parent.addView(btnLeft);
            } else {
                parent.removeView(btnLeft);
                parent.addView(btnLeft);
            }

            ImageButton btnTop = parent.findViewById(880008);
            if (btnTop == null && parent.indexOfChild(btnTop) == -1) {
                btnTop = createButton(context, new FrameLayout.LayoutParams(assetLongSize, assetShortSize), 5);
                parent.addView(btnTop);
            } else {
                parent.removeView(btnTop);
                parent.addView(btnTop);
            }


            ImageButton btnRight = parent.findViewById(880009);
            if (btnRight == null && parent.indexOfChild(btnRight) == -1) {
                btnRight = createButton(context, new FrameLayout.LayoutParams(assetShortSize, assetLongSize), 6);
                parent.addView(btnRight);
            } else {
                parent.removeView(btnRight);
                parent.addView(btnRight);
            }

            ImageButton btnBottom = parent.findViewById(880010);
            if (btnBottom == null && parent.indexOfChild(btnBottom) == -1) {
                btnBottom = createButton(context, new FrameLayout.LayoutParams(assetLongSize, assetShortSize), 7);
                parent.addView(btnBottom);
            } else {
                parent.removeView(btnBottom);
                parent.addView(btnBottom);
            }


            // The placeholders come from this layout's inflated content. Each gets a tag made from
            // this layout's id and a role name, the same string positionButton builds to find it.
            findButton(8).setTag(this.getId() + ".btnMirror");
            findButton(3).setTag(this.getId() + ".btnRotate");
            findButton(4).setTag(this.getId() + ".btnLeft");
            findButton(5).setTag(this.getId() + ".btnTop");
            findButton(6).setTag(this.getId() + ".btnRight");
            findButton(7).setTag(this.getId() + ".btnBottom");
            findButton(2).setTag(this.getId() + ".btnClose");

            // Positioning must follow the tagging above, because positionButton finds each
            // placeholder by the tag just set.
            positionButton(context, 880004, parent, 2);
            positionButton(context, 880005, parent, 3);
            positionButton(context, 880007, parent, 4);
            positionButton(context, 880008, parent, 5);
            positionButton(context, 880009, parent, 6);
            positionButton(context, 880010, parent, 7);
            positionButton(context, 880011, parent, 8);

            // The overlay layer is asked to redraw on the UI thread's next frame once all handles
            // are in place.
            editorActivity.getOverlayLayer().postInvalidate();
        }
    }


    /**
     * Uses the same index scheme as createButton to return the placeholder view inside this layout
     * for a handle; any other index gives null.
     */
    public Button findButton(int index) {
        switch (index) {
            case 2:
                return findViewById(R.id.btnClose);
            case 3:
                return findViewById(R.id.btnRotate);
            case 7:
                return findViewById(R.id.btnBottom);
            case 4:
                return findViewById(R.id.btnLeft);
            case 6:
                return findViewById(R.id.btnRight);
            case 5:
                return findViewById(R.id.btnTop);

            case 8:
                return findViewById(R.id.btnMirror);//左右镜像
            default:
                break;
        }
        return null;
    }


    /**
     * Moves the handle with the given id so its centre sits on the centre of the matching tagged
     * placeholder. It works in the edit layer's coordinates through translation only, and does
     * nothing when the handle or placeholder is not found.
     */
    public final void positionButton(Context context, int id, FrameLayout parent, int index) {
        View view = parent.findViewById(id);
        if (view != null) {
            String s = "";
            switch (index) {
                case 2:
                    s = this.getId() + ".btnClose";
                    break;
                case 3:
                    s = this.getId() + ".btnRotate";
                    break;
                case 7:
                    s = this.getId() + ".btnBottom";
                    break;
                case 4:
                    s = this.getId() + ".btnLeft";
                    break;
                case 6:
                    s = this.getId() + ".btnRight";
                    break;
                case 5:
                    s = this.getId() + ".btnTop";
                    break;
                case 8:
                    s = this.getId() + ".btnMirror";
                    break;
                default:
                    break;
            }
            // The tag lookup searches the edit layer's tree, which the placeholder is reached
            // through when this layout is a descendant of it.
            View placeholder = parent.findViewWithTag(s);
            int[] coords = null;
            if (placeholder != null) {
                int[] placeholderCoords = new int[2];
                placeholder.getLocationInWindow(placeholderCoords);
                coords = new int[2];
                // Window position plus half the unscaled size gives the placeholder's centre in
                // window coordinates.
                coords[0] = placeholderCoords[0] + placeholder.getWidth() / 2;
                coords[1] = placeholderCoords[1] + placeholder.getHeight() / 2;
            }

            if (coords != null) {
                int[] parentCoords = new int[2];
                parent.getLocationInWindow(parentCoords);
                final int assetWidth;
                final int assetHeight;
                // These sizes must match the ones addButtons built each handle with, or the handle
                // ends up off centre by the difference.
                switch (index) {
                    case 4:
                    case 6:
                        assetWidth = context.getResources().getDimensionPixelSize(R.dimen.decorate_view_adjust_btn_short_edge);
                        assetHeight = context.getResources().getDimensionPixelSize(R.dimen.decorate_view_adjust_btn_long_edge);
                        break;
                    case 5:
                    case 7:
                        assetWidth = context.getResources().getDimensionPixelSize(R.dimen.decorate_view_adjust_btn_long_edge);
                        assetHeight = context.getResources().getDimensionPixelSize(R.dimen.decorate_view_adjust_btn_short_edge);
                        break;
                    default:
                        assetWidth = context.getResources().getDimensionPixelSize(R.dimen.decorate_view_btn_width);
                        assetHeight = context.getResources().getDimensionPixelSize(R.dimen.decorate_view_btn_width);
                        break;
                }
                // Compound subtraction takes off the parent's window origin and half the handle
                // size together. For example, a placeholder centre of (420, 520), a parent at (0,
                // 100) and a 48 px handle give a translation of (396, 396).
                coords[0] -= parentCoords[0] + assetWidth / 2;
                coords[1] -= parentCoords[1] + assetHeight / 2;
                view.setTranslationX(coords[0]);
                view.setTranslationY(coords[1]);
                view.setVisibility(VISIBLE);

                switch (index) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // Side handles take on this layout's rotation so their long edge lies
                        // along the rotated side. The other handles keep their own rotation.
                        view.setRotation(getRotation());
                        break;
                    default:
                        break;
                }
            }
        }
    }


}

/*
 * Handles touches on one sticker view. A GestureDetector reports single and double taps to the
 * activity's tap handler. A MultiTouchTracker drives TransformGestureListener for two-finger
 * scale, rotation and pan. onTouch itself drags the view with one pointer, treats a quick second
 * tap as a rotation reset, and snaps the sticker to the overlay's edge when the finger lifts
 * outside it. Fields such as the active pointer id, last touch point, ignoreGesture, moved,
 * firstMove and the tap times carry one gesture from DOWN through to UP or CANCEL. Edit buttons on
 * the edit layer are removed when a drag starts and added back on release.
 */
package com.evlalor.editor.decorate;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evlalor.sticker.R;
import com.evlalor.sticker.activity.AbstractEditorActivity;
import com.evlalor.sticker.utils.Vector2D;

import java.util.ArrayList;

public class StickerTouchListener implements View.OnTouchListener {
   public View view;
   public AbstractEditorActivity activity;
   public  boolean rotateEnabled = true, scaleEnabled = true,
            translateEnabled = true;
    public boolean touchInProgress;
    public boolean ignoreGesture;
    public boolean firstMove = true;
    public StickerTouchListener(AbstractEditorActivity activity, View rootView) {
        gestureDetector = new GestureDetector(activity,
                new TapGestureListener());
        gestureDetector.setIsLongpressEnabled(false);
        this.activity = activity;
        this.view = rootView;
    }
    /**
     * mapVectors applies the view's rotation and scale but not its translation, so a delta
     * measured in the view's own coordinates becomes a parent-space offset. For example, with the
     * view rotated 90 degrees, a local (10, 0) turns into roughly (0, 10).
     */
    public static void translateView(View v, float dx, float dy) {
        float[] mappedDeltaPoint = {dx, dy};
        v.getMatrix().mapVectors(mappedDeltaPoint);
        v.setTranslationX(v.getTranslationX() + mappedDeltaPoint[0]);
        v.setTranslationY(v.getTranslationY() + mappedDeltaPoint[1]);
    }
    public long lastEventTime;
    public int lastTapX;
    public int lastTapY;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * -1 means no pointer is being tracked; it is set back to -1 on UP and on a non-double-tap
     * CANCEL.
     */
    public int activePointerId = -1;
    /**
     * Screen coordinates of the last DOWN that wasn't part of a double tap; MOVE measures the drag
     * distance from here.
     */
    public float[] downRawPosition = new float[2];
    public GestureDetector gestureDetector;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {


        // Every return below clears touchInProgress, so this only drops a CANCEL that arrives
        // while a call is still running. ANDing getAction with getActionMasked leaves just the
        // masked action.
        if ((touchInProgress) && (MotionEvent.ACTION_CANCEL == (event.getAction() & event.getActionMasked()) )) {
            return true;
        }
        touchInProgress = true;
        // With translation off, the listener consumes every touch and does nothing, including taps
        // and two-finger transforms.
        if(!translateEnabled) {
            touchInProgress = false;
            return true;
        }

        // The detector sees each event before the branches below, so during UP, onSingleTapUp
        // still reads this gesture's moved flag before UP resets it.
        gestureDetector.onTouchEvent(event);
        boolean handled = true;

        // This cast requires the listener to be attached to a StickerLayout.
        StickerLayout stickerView = (StickerLayout) view;

        // The tracker is fed before the MOVE branch so that its inProgress state is current when
        // MOVE checks it.
        multiTouchTracker.onTouchEvent(view, event);


        int action = event.getAction();


		viewPager = activity.findViewById(R.id.viewpager);
		tabLayout = activity.findViewById(R.id.tablayout);
		// While the pager is visible, every touch on a sticker calls StickerUtils.animateTabs with
		// true.
		if (viewPager.getVisibility() == View.VISIBLE) {
			StickerUtils.animateTabs(viewPager, tabLayout, true,
					activity.createAnimatorListener(true));
		}


        // DOWN is handled completely here and returns, so the switch below never sees it.
        if((action & event.getActionMasked()) == MotionEvent.ACTION_DOWN) {
            boolean doubleTapped = false;
            // A double tap needs a DOWN within 300 ms of the last single tap and a recorded UP,
            // and 40 to 300 ms between that UP and this DOWN.
            if(System.currentTimeMillis() - lastTapTime < 300 && lastEventTime > 0) {
                // lastEventTime is the event time of the previous UP. For example, an UP at 1000
                // and this DOWN at 1150 give an interval of 150, which falls in range.
                long interval = event.getEventTime() - lastEventTime;
                boolean valid = interval <= 300 && interval >= 40;
                if(valid) {
                    int dx = lastTapX - (int)event.getX();
                    int dy = lastTapY - (int)event.getY();
                    int slop = ViewConfiguration.get(activity).getScaledDoubleTapSlop();
                    // Comparing squared values avoids a square root. An offset of 3 by 4 gives 25,
                    // which passes whenever the slop is greater than 5 pixels.
                    valid = dx * dx + dy * dy < slop * slop;
                }
                if(valid) {
                    // ignoreGesture keeps the following MOVE from dragging and the following UP
                    // from snapping or clearing drag state.
                    stickerView.setRotation(0);
                    ignoreGesture = true;
                    doubleTapped = true;
                }
            }
            if (!doubleTapped) {
                downRawPosition[0] = event.getRawX();
                downRawPosition[1] = event.getRawY();

                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Pointer 0 becomes the one that single-finger drags follow.
                activePointerId = event.getPointerId(0);
                ArrayList<StickerItemData> data = activity.getFloatingList();
                if (data != null && !data.isEmpty()) {
                    stickerView.getIsSelected();
                    // The edit buttons are taken down whenever the floating list has items, before
                    // any move happens.
                    StickerLayout.removeButtons(activity.getEditLayer());
                }

                // This is set only on a DOWN that isn't a double tap, so the 300 ms window is
                // measured from the first tap's DOWN.
                lastTapTime = System.currentTimeMillis();
            }
            // The tap position is stored on every DOWN, and the next DOWN measures its slop
            // distance against it.
            lastTapX = (int)event.getX();
            lastTapY = (int)event.getY();
            view.getRootView().invalidate();
            touchInProgress = false;
            return true;
        }

        switch (event.getActionMasked() & action) {
            case MotionEvent.ACTION_POINTER_UP:
                if(ignoreGesture) {
                    break;
                }
                // Pulls the pointer index out of the upper action bits. Action 0x0106 gives
                // (0x0106 & 0xff00) >> 8, which is 1.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (activePointerId == pointerId) {
                    // This was our active pointer going up. Choose
                    // a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Resetting the last touch point to the remaining finger keeps the next MOVE
                    // from jumping by the gap between the two fingers.
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Starting to move this sticker deselects whichever other view the activity has
                // selected.
                if (activity.getSelectedView() != null
                        && activity.getSelectedView() != view) {
                    activity.getSelectedView().setSelected(false);
                }
                if (!ignoreGesture) {
                    // The slop test uses raw screen distance from the DOWN point. A 12 pixel drag
                    // passes the fixed 10 pixel slop and also stops onSingleTapUp from reporting a
                    // tap.
                    moved = Math.abs(downRawPosition[0] - event.getRawX()) > touchSlop
                            || Math.abs(downRawPosition[1] - event.getRawY()) > touchSlop;
                    // firstMove limits button removal to one call per drag; UP and CANCEL reset
                    // it.
                    if(moved && firstMove) {
                        StickerLayout.removeButtons(activity.getEditLayer());
                        firstMove = false;
                    }

                    final int pointerIndexMove = event.findPointerIndex(activePointerId);
                    // findPointerIndex returns -1 once the active pointer is no longer in the
                    // event, and then the view stays put.
                    if(pointerIndexMove != -1) {
                        float x = event.getX(pointerIndexMove);
                        float y = event.getY(pointerIndexMove);



                        if (!multiTouchTracker.inProgress()) { // 多指情况不移动，避免和缩放、旋转冲突
                            // lastTouchX/Y stay at the DOWN point. Because getX is measured inside
                            // the view, which itself moves, the difference is always how far the
                            // view lags the finger.
                            translateView(view, x - lastTouchX, y - lastTouchY);
                        }
                    }
                }
                view.getRootView().invalidate();
                touchInProgress = false;
                return handled;
            case MotionEvent.ACTION_CANCEL:
                // A normal cancel resets the drag state and shows the buttons on whichever sticker
                // is selected. A cancelled double tap only clears ignoreGesture.
                if (!ignoreGesture) {
                    moved = false;
                    firstMove = true;
                    StickerLayout selectedView = activity.findSelectedView(activity.getFloatingList());
                    if(selectedView != null) {
                        selectedView.addButtons(activity, activity.getEditLayer());
                    } else {
                        StickerLayout.removeButtons(activity.getEditLayer());
                    }

                    activePointerId = -1;
                } else {
                    ignoreGesture = false;
                }
                view.getRootView().invalidate();
                touchInProgress = false;
                return handled;

            case MotionEvent.ACTION_UP:
                if (!ignoreGesture) {
                    FrameLayout overlayLayer = activity.getOverlayLayer();
                    if (overlayLayer != null) {
                        int[] viewPosition = new int[2];
                        overlayLayer.getLocationInWindow(viewPosition);
                        Rect viewRect = new Rect();
                        viewRect.set(viewPosition[0], viewPosition[1],
                                viewPosition[0] + overlayLayer.getWidth(),
                                viewPosition[1] + overlayLayer.getHeight());
                        // The sticker is moved only when the finger lifts outside the overlay
                        // layer's rectangle.
                        if(!viewRect.contains((int) event.getRawX(), (int) event
                                .getRawY())) {
                            int width = view.getWidth();
                            int height = view.getHeight();
                            Rect container = new Rect();
                            overlayLayer.getGlobalVisibleRect(container);
                            float x = 0;
                            float y = 0;
                            // Corners pin both coordinates to edges, while sides keep the view's
                            // current coordinate along that side. A release above and to the right
                            // gives x = overlay right minus view width and y = 0. If no branch
                            // matches, the view goes to 0, 0.
                            if (event.getRawX() <= container.left
                                    && event.getRawY() <= container.top) {// 左上角
                                x = 0;
                                y = 0;

                            } else if (event.getRawX() >= container.left
                                    && event.getRawX() <= container.right
                                    && event.getRawY() <= container.top) {// 上
                                x = view.getX();
                                y = 0;
                            } else if (event.getRawX() >= container.right
                                    && event.getRawY() <= container.top) {// 右上
                                x = overlayLayer.getRight() - width;
                                y = 0;
                            } else if (event.getRawX() <= container.left
                                    && event.getRawY() >= container.top
                                    && event.getRawY() <= container.bottom) {// 左
                                x = 0;
                                y = view.getY();
                            } else if (event.getRawX() >= container.right
                                    && event.getRawY() >= container.top
                                    && event.getRawY() <= container.bottom) {// 右
                                x = overlayLayer.getRight() - width;
                                y = view.getY();
                            } else if (event.getRawX() <= container.left
                                    && event.getRawY() >= container.bottom) {// 左下
                                x = 0;
                                y = overlayLayer.getBottom() - height;
                            } else if (event.getRawX() >= container.left
                                    && event.getRawX() <= container.right
                                    && event.getRawY() >= container.bottom) {// 下
                                x = view.getX();
                                y = overlayLayer.getBottom() - height;
                            } else if (event.getRawX() >= container.right
                                    && event.getRawY() >= container.bottom) {// 右下
                                x = overlayLayer.getRight() - width;
                                y = overlayLayer.getBottom() - height;
                            }
                            view.setX(x);
                            view.setY(y);
                        }
                    }
                    StickerLayout selectedView = activity.findSelectedView(activity.getFloatingList());
                    if(selectedView != null) {
                        selectedView.addButtons(activity, activity.getEditLayer());
                    } else {
                        StickerLayout.removeButtons(activity.getEditLayer());
                    }
                    moved = false;
                    firstMove = true;
                    activePointerId = -1;
                } else {
                    // The UP after a double tap clears ignoreGesture and puts the buttons back on
                    // this sticker.
                    ignoreGesture = false;
                    setUpButtons(stickerView);
                }

                // Runs on every UP, passing the view and its floating-list index, found by view
                // id, to StickerInfoFactory.updateItem.
                StickerInfoFactory.updateItem(stickerView, activity.getFloatingList(), activity.indexOfFloating(view.getId()));

                // Read by the next DOWN's double-tap interval test.
                lastEventTime = event.getEventTime();

                view.getRootView().invalidate();

                touchInProgress = false;
                return handled;
            default :
                break;
        }

        // POINTER_UP and any unhandled actions end here.
        view.getRootView().invalidate();
        touchInProgress = false;
        return handled;
    }

    void setUpButtons(StickerLayout sticker) {
        sticker.addButtons(activity, activity.getEditLayer());
    }
    public MultiTouchTracker multiTouchTracker = new MultiTouchTracker(new TransformGestureListener());
    /**
     * A fixed pixel count, not scaled by screen density.
     */
    public int touchSlop = 10;
    public boolean moved = false;
    /**
     * Wall-clock milliseconds, while lastEventTime uses event time, so each double-tap check
     * compares values from the same clock.
     */
    public long lastTapTime;
    /**
     * Only two callbacks act: onDoubleTap reports a tap with true, and onSingleTapUp reports one
     * with false unless the finger moved. Every method returns false.
     */
    public class TapGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
        public boolean onDoubleTap(MotionEvent e) {
        	activity.getTapHandler().onStickerTap(view.getId(), true);
            return false;
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            if (!moved) {
            	activity.getTapHandler().onStickerTap(view.getId(), false);
            }
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {

        }

        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return false;
        }
    }
    public class TransformGestureListener extends MultiTouchTracker.MultiTouchListener {
        public Vector2D lastVector = new Vector2D();
        public float previousFocusX, previousFocusY;

        @Override
        public boolean onScaleBegin(View view, MultiTouchTracker detector) {
            // The focus point and span vector recorded here are the baseline that onScale compares
            // against.
            previousFocusX = detector.focusX;
            previousFocusY = detector.focusY;
            lastVector.set(detector.currentSpanVector);
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchTracker detector) {
            // Each disabled transform falls back to a neutral value: scale 1, rotation 0, offset
            // 0.
            float scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            float rotation = rotateEnabled ? Vector2D.angleBetween(lastVector, detector.currentSpanVector) : 0.0f;
            float dx = translateEnabled ? detector.focusX - previousFocusX : 0.0f;
            float dy = translateEnabled ? detector.focusY - previousFocusY : 0.0f;
            float MAX_SCALE = StickerLayout.MAX_SCALE;
            float MIN_SCALE = StickerLayout.MIN_SCALE;
            // The focus movement goes through translateView, so the pan follows the sticker's own
            // rotation and scale.
            translateView(view, dx, dy);
            float current_scale_x = view.getScaleX() * scale;
            float current_scale_y = view.getScaleY() * scale;
            current_scale_x = Math.max(MIN_SCALE, Math.min(MAX_SCALE, current_scale_x));
            current_scale_y = Math.max(MIN_SCALE, Math.min(MAX_SCALE, current_scale_y));

            // A product clamped to either bound on either axis is discarded, so the view keeps its
            // previous scale instead of being set to the limit.
            if((current_scale_x != MAX_SCALE && current_scale_y != MAX_SCALE) && (current_scale_x != MIN_SCALE && current_scale_y != MIN_SCALE)) {
                view.setScaleX(current_scale_x);
                view.setScaleY(current_scale_y);
            }
            float rotation_angle = view.getRotation() + rotation;
            // Keeps the angle within -180 to 180. For example, 170 plus 20 gives 190, which
            // becomes -170.
            if (rotation_angle < -180.0f) rotation_angle += 360.0f;
            else if (rotation_angle > 180.0f) rotation_angle -= 360.0f;
            view.setRotation(rotation_angle);
            return false;
        }
    }

}

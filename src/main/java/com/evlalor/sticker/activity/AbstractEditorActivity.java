/*
 * Base activity of a sticker editor. It builds a paged sticker picker from bundled asset folders
 * and downloaded packages, places chosen stickers as views on an edit layer, and tracks each one
 * as a StickerItemData in floatingViews, matched to its view by id. Subclasses supply the edit
 * layer, the overlay layer and the bitmap render. onCreate reads the launching intent,
 * onSaveInstanceState and restoreState flatten and rebuild floatingViews through indexed Bundle
 * keys, onWindowFocusChanged can rescale or re-create sticker views from that list, and onDestroy
 * releases views, loaders and the worker thread. Tab taps and refresh events open the picker; the
 * back key or a touch on the background closes it, while an overlay view catches taps during the
 * animation.
 */
package com.evlalor.sticker.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.evlalor.editor.decorate.EventDispatcher;
import com.evlalor.editor.decorate.RefreshEvent;
import com.evlalor.editor.decorate.ScannerUtils;
import com.evlalor.editor.decorate.StickerDbManager;
import com.evlalor.editor.decorate.StickerInfoFactory;
import com.evlalor.editor.decorate.StickerItemData;
import com.evlalor.editor.decorate.StickerLayout;
import com.evlalor.editor.decorate.StickerResPkg;
import com.evlalor.editor.decorate.StickerUtils;
import com.evlalor.editor.decorate.Subscriber;
import com.evlalor.editor.decorate.StickerGridAdapter;
import com.evlalor.editor.decorate.EditorConfig;
import com.evlalor.editor.decorate.WeakHandler;
import com.evlalor.editor.decorate.StickerImageLoader;
import com.evlalor.editor.decorate.AdConfig;
import com.evlalor.editor.decorate.StickerItemClickListener;
import com.evlalor.editor.decorate.BackClickListener;
import com.evlalor.editor.decorate.BannerAdHelper;
import com.evlalor.editor.decorate.SaveClickListener;
import com.evlalor.editor.decorate.ContainerClickListener;
import com.evlalor.sticker.R;
import com.evlalor.sticker.view.StickerEditorImageView;
import com.evlalor.sticker.view.StickerImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements WeakHandler.MessageListener so that messageHandler can hand message codes to
 * handleMessage. onWindowFocusChanged casts this to StickerEditorActivity, so that method works
 * only when the running subclass is, or extends, StickerEditorActivity.
 */
public abstract class AbstractEditorActivity
        extends AppCompatActivity
        implements WeakHandler.MessageListener {
    public final String className = getClass().getSimpleName();
    /**
     * Source of sticker view ids, starting at 660001. createStickerView takes ids with
     * getAndIncrement, and onWindowFocusChanged moves it past any restored id, so new stickers do
     * not reuse an id already on the layer.
     */
    public AtomicInteger viewIdGenerator = new AtomicInteger(660001);
    public String picPath;
    public String saveFileName;
    public boolean hasCallingPackage;
    public Toolbar toolbar;
    public ImageButton backButton;
    public ImageButton saveButton;
    public StickerEditorImageView backgroundImageView = null;
    public FrameLayout stickerContainer;
    public boolean initialized = true;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public GridView stickerGrid;
    /**
     * Model of the stickers on the edit layer, one entry per sticker view, matched to its view
     * through findViewById(data.id). A sticker's position in this list becomes the [i] in its
     * saved Bundle keys, and getSelectedView takes the first selected entry in this order.
     */
    public ArrayList<StickerItemData> floatingViews = new ArrayList<>();
    /**
     * Read from the ThePicReturnId extra or from saved state. onCreate finishes the activity when
     * it is missing or empty, and saveEditState writes the background state only while it is set.
     */
    public String returnId;
    public int tapImageIndex;
    public int screenWidthDp;
    public Dialog progressDialog;
    public StickerInfoFactory editorHelper = null;
    /**
     * initialState is the savedInstanceState given to onCreate, which saveEditState copies back
     * when nothing newer exists. pendingState is filled in onDestroy before releaseResources
     * clears returnId and the background, and the next onSaveInstanceState uses it once and then
     * drops it.
     */
    public Bundle initialState;
    public Bundle pendingState;
    public String callingPackage;
    public boolean fromActionEdit = false;
    public boolean fromActionSend = false;
    public boolean fromActionSendMultiple = false;
    public Dialog pendingDialog;
    public HandlerThread workerThread;
    public Handler workerHandler;

    /**
     * onResume builds a new WeakHandler when this one's listenerRef no longer yields a listener.
     */
    public WeakHandler messageHandler;
    public Animator.AnimatorListener animatorListener;

    /**
     * Builds the listener handed to StickerUtils.animateTabs and also keeps it in
     * animatorListener, which therefore holds only the latest one. At the start it covers the
     * overlay layer with an OverlayClickView that swallows taps. At the end it removes that view
     * and, when hideTabs is true, hides the pager and recycles every page's grid adapter so the
     * hidden grids stop holding images.
     */
    public Animator.AnimatorListener createAnimatorListener(final boolean hideTabs) {
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Cover the overlay layer while the tab panel animates
                FrameLayout rootLayer = getOverlayLayer();
                View view = new OverlayClickView(AbstractEditorActivity.this);
                int viewId = EditorConfig.overlayViewId;
                // The shared EditorConfig.overlayViewId lets only one overlay exist at a time, so
                // a second start callback adds nothing.
                if (rootLayer != null && rootLayer.findViewById(viewId) == null) {
                    view.setId(viewId);
                    boolean haveWidth = rootLayer.getWidth() != 0;
                    boolean haveHeight = rootLayer.getHeight() != 0;
                    // Sizes the overlay to the layer's area inside its padding. For example, a
                    // layer 1080 wide with 24 padding on each side gives 1080 - 24 - 24 = 1032. A
                    // layer not yet laid out reports 0, and MATCH_PARENT is used instead.
                    int width = haveWidth ? rootLayer.getWidth()
                            - rootLayer.getPaddingLeft() - rootLayer.getPaddingRight()
                            : ViewGroup.LayoutParams.MATCH_PARENT;
                    int height = haveHeight ? rootLayer.getHeight()
                            - rootLayer.getPaddingTop() - rootLayer.getPaddingBottom()
                            : ViewGroup.LayoutParams.MATCH_PARENT;
                    rootLayer.addView(view, width, height);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs for both opening and closing, so the overlay and the toolbar listener it
                // set are always removed once the animation ends.
                clearOverlay();
                if (hideTabs) {
                    // The visibility check keeps adapters from being recycled twice when the pager
                    // was already hidden.
                    if (viewPager.getVisibility() == View.VISIBLE) {
                        viewPager.setVisibility(View.INVISIBLE);
                        for (StickerGridAdapter adapter : stickerAdapters) {
                            adapter.recycle();
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        return animatorListener;
    }

    /**
     * With returnId and the background view both present, stores the background state in slot 0
     * and returnId as a one-element array under "returnid", which restoreState reads back.
     * Otherwise it copies the bundle from onCreate so that an unrebuilt state is passed on
     * unchanged; with neither, the bundle is left as it is.
     */
    public void saveEditState(Bundle bundle) {
        if (returnId != null && backgroundImageView != null) {
            if (backgroundImageView != null) {
                backgroundImageView.saveState(bundle, 0);
            }
            bundle.putStringArray("returnid", new String[]{returnId});
        } else if (initialState != null) {
            bundle.putAll(initialState);
        }
    }

    /**
     * Returns the first selected sticker view, in floatingViews order, or null when none is
     * selected or the list is empty.
     */
    public StickerLayout getSelectedView() {
        StickerLayout selectedSticker = null;
        ArrayList<StickerItemData> floatingList = getFloatingList();
        if (floatingList != null) {
            selectedSticker = findSelectedView(floatingList);
        }
        return selectedSticker;
    }

    /**
     * Returns the live list rather than a copy, so callers that add or remove entries change the
     * model itself. It returns null only if floatingViews has been set to null.
     */
    public ArrayList<StickerItemData> getFloatingList() {
        if (floatingViews != null) {
            return floatingViews;
        }
        return null;
    }

    /**
     * Subclasses render the edited picture at the given size; the method declares
     * OutOfMemoryError, which callers may meet for large sizes.
     */
    public abstract Bitmap createBitmap(int size) throws OutOfMemoryError;

    /**
     * Layer that holds the sticker views; findViews stores it as stickerContainer, and adding,
     * lookup and removal of stickers all go through it.
     */
    public abstract FrameLayout getEditLayer();

    /**
     * Creates the helper on first use and returns the same instance after that. OverlayClickView
     * and addStickerFromIntent both reach the editor through it.
     */
    public StickerInfoFactory getEditorHelper() {
        if (editorHelper == null) {
            editorHelper = new StickerInfoFactory(this);
        }
        return editorHelper;
    }

    /**
     * What answers taps on the stickers (StickerTouchListener): the editor helper.
     */
    public StickerInfoFactory getTapHandler() {
        return getEditorHelper();
    }

    /**
     * Unselects every sticker on the edit layer, which takes their handles away.
     */
    public void clearSelection() {
        StickerLayout selected = getSelectedView();
        if (selected != null) {
            selected.setSelected(false);
        }
    }

    /**
     * Layer that receives the OverlayClickView during tab animations. onBackPressed also reads its
     * visibility to decide whether back is ignored.
     */
    public abstract FrameLayout getOverlayLayer();

    /**
     * Caches the views that later code uses. onCreate calls it after setContentView, once the
     * layout exists.
     */
    public void findViews() {
        stickerGrid = findViewById(R.id.gvStickers);
        stickerContainer = getEditLayer();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
    }

    /**
     * Code 2 replays an activity result, with arg1 as the request code, arg2 as the result code
     * and obj as the Intent; onPause drops pending code-2 messages so none is handled while
     * paused. Code 1 asks for a garbage collection. Codes 4, 7 and 5 show save or compression
     * error toasts. Any other code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                onActivityResult(msg.arg1, msg.arg2, (Intent) msg.obj);
                return;
            case 1:
                System.gc();
                return;
            case 4:
                Toast.makeText(this, R.string.save_errror_storage_limited, Toast.LENGTH_SHORT).show();
                return;
            case 7:
                Toast.makeText(this, R.string.save_error_system, Toast.LENGTH_SHORT).show();
                return;
            case 5:
                Toast.makeText(this, R.string.compress_failed, Toast.LENGTH_SHORT).show();
                return;
        }
    }

    /**
     * Undoes what OverlayClickView set up: removes the overlay view if present and takes the click
     * listener off the toolbar. It runs at the end of every tab animation and from
     * releaseResources.
     */
    public void clearOverlay() {
        FrameLayout rootLayer = getOverlayLayer();
        int viewId = EditorConfig.overlayViewId;
        if (rootLayer != null) {
            View view = rootLayer.findViewById(viewId);
            if (view != null) {
                rootLayer.removeView(view);
            }
        }
        findViewById(R.id.toolbar).setOnClickListener(null);
    }

    /**
     * Rebuilds all tabs from the pager's adapter and gives tab i the icon of
     * stickerAdapters.get(i). This pairing holds because pagerAdapter counts pageViews, and
     * addStickerPage always appends to pageViews and stickerAdapters together, so both lists keep
     * the same length and order. Call it only after the pager has its adapter.
     */
    public final void setupTabs() {
        tabLayout.clearFocus();
        tabLayout.removeAllTabs();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                @SuppressLint("InflateParams")
                View customView = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
                ImageView mImageView = customView.findViewById(R.id.icon_item);
                String imgPath = stickerAdapters.get(i).iconPath;
                // Each icon is decoded square, at tab_img_wh pixels on both sides, with the
                // adapter's key passed to the loader.
                int wh = getResources().getDimensionPixelSize(R.dimen.tab_img_wh);
                mImageView.setImageBitmap(
                        StickerImageLoader.loadBitmap(this, imgPath, wh, wh, stickerAdapters.get(i).key));
                tab.setCustomView(customView);

                if (tab.getCustomView() != null) {
                    // The custom view's parent is the tab's own view. Clearing its padding lets
                    // the icon fill the tab, and its TabTag lets refresh events find the tab by
                    // name and tabClickListener find it by index.
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setPadding(0, 0, 0, 0);
                    tabView.setTag(new TabTag(i, stickerAdapters.get(i).tagName));
                    tabView.setOnClickListener(tabClickListener);
                }
            }
        }

        // After a rebuild, the pager returns to the first page.
        viewPager.setCurrentItem(0);
    }

    /**
     * Request 6 with RESULT_OK finishes without calling super. Request 101, which openShareScreen
     * uses for the share screen, finishes on result 102 and still passes the result on to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6
                && resultCode == RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == 101 && resultCode == 102) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the overlay layer is INVISIBLE, back does nothing. While the picker is open, back
        // only animates it closed, and the end listener hides the pager. Only when neither applies
        // does the default back handling run.
        if (getOverlayLayer().getVisibility() == View.INVISIBLE) {
            return;
        } else if (viewPager.getVisibility() == View.VISIBLE) {
            StickerUtils.animateTabs(viewPager, tabLayout, true, createAnimatorListener(true));
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy. Events arrive at
        // onEventMainThread, which needs tabLayout and the pages built below.
        EventDispatcher.getDefault().register(this);

        Configuration config = getResources().getConfiguration();
        // Kept for comparison in onWindowFocusChanged, which rescales stickers only when the
        // current smallestScreenWidthDp differs from this value.
        screenWidthDp = config.smallestScreenWidthDp;

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        setContentView(R.layout.activity_editor);

        BannerAdHelper.loadBanner(this, R.id.bannerad, AdConfig.bannerUnitId, AdSize.SMART_BANNER);

        toolbar = findViewById(R.id.toolbar);

        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "coves_bold_0.otf");
        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "coves_light_0.otf");

        setSupportActionBar(toolbar);

        TypedValue typedValue = new TypedValue();
        int mActionBarHeight = 0;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }

        backButton = findViewById(R.id.back);
        backButton.setEnabled(true);
        // Back and save are handled by separate listener objects that receive this activity.
        // onResume enables save again after any disabling.
        backButton.setOnClickListener(new BackClickListener(this));

        saveButton = findViewById(R.id.save);
        saveButton.setEnabled(true);
        saveButton.setOnClickListener(new SaveClickListener(this));

        findViews();

        // Taps on the container go to ContainerClickListener.
        findViewById(R.id.layout_container).setOnClickListener(new ContainerClickListener(this));

        viewPager = findViewById(R.id.viewpager);
        // The picker starts hidden; tab clicks and refresh events show it.
        viewPager.setVisibility(View.INVISIBLE);

        tabLayout = findViewById(R.id.tablayout);
        String[] tabNames = getResources().getStringArray(R.array.sticker_name_list);
        // One page per built-in name, read as a bundled asset folder (path type 0) with no key.
        // These pages take the first indices, and reloadStickers then appends downloaded packages
        // after them. Refresh type 1 depends on that order when it removes only the pages beyond
        // the built-in count.
        for (int i = 0; i < tabNames.length; i++) {
            addStickerPage(tabNames[i], 0, null);
        }
        reloadStickers();
        // The adapter is set after every page exists, and setupTabs runs after it because
        // setupWithViewPager takes the tabs from the adapter.
        viewPager.setAdapter(pagerAdapter);
        setupTabs();

        if (viewPager != null
                && tabLayout != null && viewPager.getVisibility() == View.VISIBLE) {
            StickerUtils.animateTabs(viewPager, tabLayout, true,
                    createAnimatorListener(true));
        }

        messageHandler = new WeakHandler(this);

        Intent intent = getIntent();
        // Normalizes the incoming picture into the CollageStringPathArray extra so that later code
        // reads one key. It uses the data URI, or EXTRA_STREAM when there is none. A file URI
        // gives its path directly. Any other URI is queried for the first row's "_data" column,
        // and query errors leave pathName null. Only a non-empty path is stored, as a one-item
        // list.
        if (!intent.hasExtra("CollageStringPathArray")) {
            Uri uri = intent.getData();
            if (uri == null && intent.hasExtra(Intent.EXTRA_STREAM)) {
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            String pathName = null;
            if (uri != null) {
                if (uri.getScheme().equals("file")) {
                    pathName = uri.getPath();
                } else {
                    try {
                        String localUri = uri.toString();
                        Cursor cursor = null;
                        try {
                            String[] projection = {"_data"};
                            cursor = getContentResolver().query(Uri.parse(localUri), projection, null,
                                    null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    pathName = cursor.getString(0);
                                }
                            }
                        } catch (Exception ignore) {
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                        ScannerUtils.logError("[recoverPathFromIntent]: ", e);
                    }
                }
                if (!TextUtils.isEmpty(pathName)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pathName);
                    intent.putStringArrayListExtra("CollageStringPathArray", list);
                }
            }
        }

        // Each launch action is kept both as a field and as a boolean extra on the intent; at most
        // one of the three can be true for a given action.
        if (getIntent().getAction() != null) {
            fromActionEdit = getIntent().getAction().equals("android.intent.action.EDIT");
            if (fromActionEdit) {
                getIntent().putExtra("FromActionEdit", true);
            }

            fromActionSend = getIntent().getAction().equals("android.intent.action.SEND");
            if (fromActionSend) {
                getIntent().putExtra("FromActionSend", true);
            }

            fromActionSendMultiple = getIntent().getAction().equals("android.intent.action.SEND_MULTIPLE");
            if (fromActionSendMultiple) {
                getIntent().putExtra("FromActionSendMultiple", true);
            }
        }

        callingPackage = getIntent().getStringExtra("CallingPackageName");
        hasCallingPackage = callingPackage != null;

        // A returnId from the intent replaces the one restored below only if restoreState finds no
        // "returnid" key.
        if (getIntent().hasExtra("ThePicReturnId")) {
            String action = getIntent().getAction();
            if (Intent.ACTION_MAIN.equalsIgnoreCase(action)) {
                callingPackage = "com.photo.gallery";
            }
            returnId = getIntent().getStringExtra("ThePicReturnId");
        }

        // finish() does not end onCreate. The remaining steps, including restoreState, still run
        // on an activity that is closing.
        if (returnId == null || returnId.isEmpty()) {
            finish();
        }

        if (getIntent().hasExtra("request_save_location")) {
            // EditorConfig.saveDirectory is static, so this location applies to everything that
            // reads it, not only this activity.
            EditorConfig.saveDirectory = new File(getIntent().getStringExtra("request_save_location"));
        }

        if (getIntent().hasExtra("request_save_filename")) {
            saveFileName = getIntent().getStringExtra("request_save_filename");
        }

        // Only the sticker data, returnId and tapImageIndex are restored here; no sticker views
        // are created in this step.
        if (savedInstanceState != null) {
            initialState = savedInstanceState;
            restoreState(savedInstanceState);
        }
    }

    /**
     * Order matters. State is captured into pendingState before releaseResources clears returnId
     * and the background, because saveEditState needs them. Then the worker thread is quit, and
     * each page's image loader has its pending callbacks removed, its executor stopped with
     * shutdownNow, its cache cleared and its path list dropped. stickerAdapters is null
     * afterwards, so nothing that walks the pages may run after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        EventDispatcher.getDefault().unregister(this);

        pendingState = new Bundle();
        saveEditState(pendingState);

        releaseResources();
        messageHandler = null;

        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
            workerHandler = null;
        }

        // Only adapters that still have an imageLoader are cleaned up here; their paths are
        // cleared inside the same check.
        for (StickerGridAdapter adapter : stickerAdapters) {
            if (adapter.imageLoader != null) {
                if (adapter.imageLoader.handler != null) {
                    adapter.imageLoader.handler.removeCallbacksAndMessages(null);
                    adapter.imageLoader.handler = null;
                }
                if (adapter.imageLoader.executor != null) {
                    adapter.imageLoader.executor.shutdownNow();
                    adapter.imageLoader.executor = null;
                }
                adapter.imageLoader.clearCache();
                adapter.imageLoader = null;
                if (adapter.paths != null) {
                    adapter.paths.clear();
                    adapter.paths = null;
                }
            }
        }
        stickerAdapters.clear();
        stickerAdapters = null;
        System.gc();
    }

    /**
     * Type 0 opens the picker, if it is hidden, and selects the first tab whose TabTag name equals
     * event.name; a null or empty name matches no tab. Type 1 removes every downloaded page and
     * rebuilds them from the database. Other types do nothing.
     */
    @Subscriber
    public void onEventMainThread(RefreshEvent event) {
        switch (event.type) {
            case 0: {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        // Assumes every tab got a custom view from setupTabs; a tab without one
                        // would fail here.
                        View tabView = (View) tab.getCustomView().getParent();
                        TabTag tabTag = (TabTag) tabView.getTag();
                        if (tabTag != null && tabTag.tagName != null) {
                            if (event.name != null && !event.name.equals("")
                                    && tabTag.tagName.equals(event.name)
                                    && tabLayout.getTabAt(tabTag.index) != null) {
                                if (viewPager.getVisibility() == View.INVISIBLE) {
                                    viewPager.setVisibility(View.VISIBLE);
                                    StickerUtils.animateTabs(viewPager, tabLayout, false, createAnimatorListener(false));
                                }
                                tabLayout.getTabAt(tabTag.index).select();
                                // The tab is selected and the pager is also moved to the same
                                // index, so both show the chosen package.
                                TabLayout.Tab baseTab = tabLayout.getTabAt(tabTag.index);
                                if (baseTab != null) {
                                    baseTab.select();
                                    viewPager.setCurrentItem(tabTag.index);
                                }
                                return;
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                // Drop the downloaded pages, keep the built-in ones, then reload
                for (int i = stickerAdapters.size() - 1; i >= getResources().getStringArray(R.array.sticker_name_list).length; i--) {
                    // Walks from the end so that removing index i does not shift entries not yet
                    // visited. For example, 5 built-in names and 8 pages remove indices 7, 6 and 5
                    // and keep 0 to 4. Each page's view, adapter and list entry go together, which
                    // keeps the two lists the same length.
                    viewPager.removeView(pageViews.get(i));
                    stickerAdapters.get(i).recycle();
                    stickerAdapters.remove(i);
                    pageViews.remove(i);
                }
                // reloadStickers appends the current packages and setupTabs rebuilds every tab and
                // icon for the new page list.
                reloadStickers();
                setupTabs();
                break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only replaces the intent. The intent handling in onCreate does not run again, but later
        // getIntent calls see the new one.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pending replayed results (code 2) are dropped while paused.
        messageHandler.removeMessages(2);
    }

    @Override
    public void onResume() {
        super.onResume();

        saveButton.setEnabled(true);

        boolean handlerExpire = (messageHandler.listenerRef.get() == null);
        if (handlerExpire) {
            messageHandler = new WeakHandler(this);
        }

        // Drops stickers whose image has disappeared since they were placed, for example a deleted
        // downloaded package. Only type-11 entries with an image path are checked, and the
        // watermark is never checked. Asset paths (type 0) are probed by opening and closing the
        // asset; other paths use File.exists(). A missing image removes the view and the edit
        // handles, and its entry is queued for removal.
        if (floatingViews != null && floatingViews.size() > 0) {
            if (stickerContainer != null) {
                ArrayList<StickerItemData> removeFloatings = new ArrayList<>();
                for (int i = 0; i < floatingViews.size(); i++) {
                    StickerItemData data = floatingViews.get(i);
                    int viewId = data.id;
                    if (data.type == 11) {
                        // 880001 is the watermark view id
                        if (viewId != 880001) {
                            if (data.imagePath != null) {
                                File file;
                                String name;
                                boolean imgExist;
                                boolean imgMissing;
                                if (data.imagePathType == 0) {
                                    try {
                                        name = data.imagePath;
                                        // Opening is the probe: FileNotFoundException or any other
                                        // IOException counts as missing.
                                        getAssets().open(name).close();
                                        imgExist = true;
                                    } catch (FileNotFoundException e) {
                                        e.toString();
                                        imgExist = false;
                                    } catch (IOException e) {
                                        e.toString();
                                        imgExist = false;
                                    }

                                    imgMissing = !imgExist;
                                } else {
                                    name = data.imagePath;
                                    file = new File(name);
                                    imgMissing = !file.exists();
                                }
                                if (imgMissing) {
                                    View view = stickerContainer.findViewById(viewId);
                                    if (view != null) {
                                        stickerContainer.removeView(view);
                                        StickerLayout.removeButtons(stickerContainer);
                                    }
                                    removeFloatings.add(data);
                                }
                            }
                        }
                    }
                }
                // Entries are removed after the loop, so the list is not shortened while the loop
                // indexes into it.
                for (StickerItemData removeData : removeFloatings) {
                    if (floatingViews.contains(removeData)) {
                        floatingViews.remove(removeData);
                    }
                }
            }
        }
    }

    /**
     * Writes pendingState once if onDestroy left one, otherwise the current edit state, then each
     * sticker. A sticker at position i uses keys such as "dx[i]"; its reflections use the same
     * names with a reflection suffix, and their count goes under "reflections.length[i]", written
     * as 0 when there are none. "floatingViewCount" is written only for a non-empty list, and
     * restoreState then reads its absence as 0 and restores nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (pendingState != null) {
            outState.putAll(pendingState);
            pendingState = null;
        } else {
            saveEditState(outState);
        }

        outState.putInt("tapimageindex", tapImageIndex);

        if (floatingViews != null && floatingViews.size() > 0) {
            if (floatingViews != null && !floatingViews.isEmpty()) {
                for (int i = 0; i < floatingViews.size(); i++) {
                    StickerItemData data = floatingViews.get(i);
                    if (data != null) {
                        writeFloating(outState, i, data, "");
                        StickerItemData[] reflections = data.reflections;
                        if (reflections != null) {
                            outState.putInt(ScannerUtils.join("reflections.length[", i, "]"),
                                    reflections.length);
                            for (int j = 0; j < reflections.length; j++) {
                                writeFloating(outState, i, reflections[j],
                                        ScannerUtils.join(".reflection[", j, "]"));
                            }
                        } else {
                            outState.putInt("reflections.length[" + i + "]", 0);
                        }
                    }
                }
                outState.putInt("floatingViewCount", floatingViews.size());
            }
        }
    }

    /**
     * When focus returns, rescales the stickers if the container's scale changed. The factor is
     * the current container scale divided by the previous one, both from the subclass's
     * computeScale, and the first call only records the size, with factor 1. Items change only
     * when the factor differs from 1 and smallestScreenWidthDp differs from the value saved in
     * onCreate. For example, scales of 1.5 and 1.0 give a factor of 1.5, so dx 100 becomes 150 and
     * width 200 becomes 300. Finally, the selected sticker gets its edit buttons again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ArrayList<StickerItemData> floatingList = getFloatingList();
            FrameLayout editLayer = getEditLayer();

            if (floatingList != null && !floatingList.isEmpty() && editLayer != null) {
                StickerEditorActivity childActivity = (StickerEditorActivity) AbstractEditorActivity.this;
                float factor = 1f;
                View container = findViewById(R.id.layout_container);
                int cw = container.getWidth();
                int ch = container.getHeight();
                if (childActivity.prevContainerWidth != 0 && childActivity.prevContainerHeight != 0) {
                    float currScale = childActivity.computeScale(cw, ch);
                    float prevScale = childActivity.computeScale(childActivity.prevContainerWidth,
                            childActivity.prevContainerHeight);
                    // The current size becomes the reference for the next focus change in both
                    // branches.
                    childActivity.prevContainerWidth = cw;
                    childActivity.prevContainerHeight = ch;
                    factor = currScale / prevScale;
                } else {
                    childActivity.prevContainerWidth = cw;
                    childActivity.prevContainerHeight = ch;
                }

                StickerLayout sticker = null;
                for (int j = 0; j < floatingList.size(); j++) {
                    StickerItemData item = floatingList.get(j);
                    if (item != null && factor != 1.0f) {
                        boolean dimenChanged = (screenWidthDp !=
                                getResources().getConfiguration().smallestScreenWidthDp);
                        if (dimenChanged) {
                            item.dx *= factor;
                            item.dy *= factor;
                            // Width and height are scaled only when positive, so a zero or
                            // negative size is left unchanged; Math.round turns 201 * 1.5 = 301.5
                            // into 302.
                            if (item.height > 0) {
                                item.height = Math.round(item.height * factor);
                            }
                            item.textLineSpacingExtra *= factor;
                            item.textSize *= factor;
                            item.textStrokeWidth *= factor;
                            if (item.width > 0) {
                                item.width = Math.round(item.width * factor);
                            }
                            if (item.reflections != null) {
                                for (int k = 0; k < item.reflections.length; k++) {
                                    StickerItemData reItem = item.reflections[k];
                                    reItem.dx *= factor;
                                    reItem.dy *= factor;
                                    if (reItem.height > 0) {
                                        reItem.height = Math.round(reItem.height * factor);
                                    }
                                    reItem.textLineSpacingExtra *= factor;
                                    reItem.textSize *= factor;
                                    reItem.textStrokeWidth *= factor;
                                    if (reItem.width > 0) {
                                        reItem.width = Math.round(reItem.width * factor);
                                    }
                                }
                            }

                            // A sticker counts as existing when a view with its id is found on the
                            // edit layer. Missing ones are re-created, and existing ones are moved
                            // and resized in place.
                            int itemViewId = item.id;
                            View itemView = editLayer.findViewById(itemViewId);
                            boolean existing = (editLayer.indexOfChild(itemView) != -1)
                                    || (itemView != null);

                            if (!existing) {
                                // Keep newly generated ids above the restored ones
                                if (itemViewId >= viewIdGenerator.get()) {
                                    viewIdGenerator.set(itemViewId + 1);
                                }
                                sticker = null;
                                if (item.type == 11) {
                                    try {
                                        // The factor passed is 1 because the item's fields were
                                        // already multiplied above; passing the factor again would
                                        // scale the sticker twice. A failure to build one sticker
                                        // is printed and skipped, so the others still appear.
                                        sticker = createFloatingView(item, 1f);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (sticker != null) {
                                    editLayer.addView(sticker);
                                }
                            } else {
                                if (factor != 1f) {
                                    // Applies the already scaled size to the inner image view and
                                    // the scaled offsets to the wrapper.
                                    sticker = (StickerLayout) itemView;
                                    ImageView overlayImageView = sticker.getImageView();
                                    if (overlayImageView != null) {
                                        RelativeLayout.LayoutParams params =
                                                (RelativeLayout.LayoutParams) overlayImageView.getLayoutParams();
                                        params.width = item.width;
                                        params.height = item.height;
                                    }
                                    sticker.setTranslationX(item.dx);
                                    sticker.setTranslationY(item.dy);
                                } else if (itemViewId == 880001) {
                                    editLayer.removeView(itemView);
                                    editLayer.addView(itemView);
                                }
                            }
                        }
                    }
                }
            }
            if (initialized) {
                initialized = false;
            }

            // Handles are removed when views are rebuilt or moved, so they are added again for the
            // selected sticker.
            ArrayList<StickerItemData> copyList = getFloatingList();
            StickerLayout selectedSticker = findSelectedView(copyList);
            if (selectedSticker != null) {
                selectedSticker.addButtons(this, getEditLayer());
            }
        }
    }

    /**
     * Recycles the background image and clears returnId, then walks floatingViews from the end,
     * removing each sticker's view from the edit layer, recycling its image, and removing and
     * recycling each of its reflection views. floatingViews is empty afterwards. clearOverlay runs
     * last.
     */
    public void releaseResources() {
        if (backgroundImageView != null) {
            StickerUtils.recycleImage(backgroundImageView);
            backgroundImageView = null;
        }
        if (returnId != null) {
            returnId = null;
        }
        for (int i = floatingViews.size() - 1; i >= 0; i--) {
            StickerItemData item = floatingViews.get(i);
            StickerLayout sticker = findViewById(item.id);
            if (sticker != null) {
                if (getEditLayer().indexOfChild(sticker) != -1) {
                    getEditLayer().removeView(sticker);
                }
                if (item.id != 880001) {
                    // The watermark view gets its image from R.drawable.watermark in
                    // createFloatingView, and it is left out of image recycling.
                    StickerUtils.recycleImage(sticker.getImageView());
                }
            }
            floatingViews.remove(i);
            StickerItemData[] reflections = item.reflections;
            if (reflections != null) {
                for (StickerItemData reFloatingItem : reflections) {
                    StickerLayout reflectionView = findViewById(reFloatingItem.id);
                    if (reflectionView != null) {
                        getEditLayer().removeView(reflectionView);
                        StickerUtils.recycleImage(reflectionView.getImageView());
                    }
                }
            }
        }
        clearOverlay();
    }

    /**
     * Appends one page per stored package that has a non-empty savePath, read as a downloaded
     * folder (path type 1) keyed by the package folder. Existing pages are not removed, so calling
     * it twice without clearing the downloaded pages first would list packages twice.
     * notifyDataSetChanged rebuilds every page because getItemPosition returns POSITION_NONE.
     */
    public final void reloadStickers() {
        List<StickerResPkg> pklist = StickerDbManager.getInstance(this).queryAll();
        if (pklist != null) {
            for (StickerResPkg pkg : pklist) {
                if (!pkg.savePath.isEmpty()) {
                    addStickerPage(pkg.savePath, 1, pkg.folder);
                }
            }
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    /**
     * Parallel lists: index i holds a picker page and the grid adapter that fills it, in tab
     * order.
     */
    public ArrayList<View> pageViews = new ArrayList<>();
    public ArrayList<StickerGridAdapter> stickerAdapters = new ArrayList<>();

    /**
     * Builds one picker page: a six-column grid of sticker thumbnails 38 dp wide with spacing of
     * 0.55 of that width. For example, a density of 3.0 gives 114 pixels and a spacing of (int)
     * 62.7 = 62. Asset folders are listed and sorted with icon.png left out; downloaded folders go
     * through StickerUtils.listFiles with "icon.png". A null or empty dir gives the adapter a null
     * list. The page and adapter are appended to the two lists together.
     */
    public final void addStickerPage(String dir, int pathType, String key) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int stickerSize = (int) (dm.density * 38);

        @SuppressLint("InflateParams")
        RelativeLayout pageView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_viewpager_sticker, null);
        GridView stickerGrid = pageView.findViewById(R.id.gvStickers);
        // The tab icon is the folder's icon.png, which setupTabs loads.
        String iconPath = ScannerUtils.appendAll(ScannerUtils.builder(dir),
                File.separator, "icon.png");
        ArrayList<String> stickerFiles = null;

        if (dir != null && !dir.isEmpty()) {
            // 0: bundled asset folder, 1: downloaded folder
            switch (pathType) {
                case 0: {
                    AssetManager assetManager = getAssets();
                    if (assetManager != null) {
                        try {
                            String[] children = assetManager.list(dir);
                            if (children != null) {
                                Arrays.sort(children);
                            }
                            // Sized for every entry except icon.png, so the folder is expected to
                            // contain icon.png; each kept name is prefixed with the folder to form
                            // its asset path.
                            String[] assetList = new String[children.length - 1];
                            int size = 0;
                            for (int i = 0; i < children.length; i++) {
                                if (!children[i].equals("icon.png")) {
                                    assetList[size++] = dir
                                            + File.separator + children[i];
                                }
                            }
                            List<String> assetFiles = Arrays.asList(assetList);
                            stickerFiles = new ArrayList<>(assetFiles);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 1: {
                    stickerFiles = StickerUtils.listFiles(dir, "icon.png");
                    break;
                }
            }
        }
        StickerGridAdapter adapter = new StickerGridAdapter(this, stickerFiles,
                stickerSize, pathType, iconPath, key);
        stickerGrid.setAdapter(adapter);
        stickerGrid.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        stickerGrid.setColumnWidth(stickerSize);
        stickerGrid.setGravity(Gravity.CENTER);
        int margin = (int) (0.55f * stickerSize);
        stickerGrid.setHorizontalSpacing(margin);
        stickerGrid.setVerticalSpacing(margin);
        stickerGrid.setStretchMode(GridView.STRETCH_SPACING);
        stickerGrid.setNumColumns(6);
        stickerGrid.setAdapter(adapter);
        // The click listener gets this page's adapter and path type, so a tap resolves the sticker
        // file the same way the grid lists it.
        stickerGrid.setOnItemClickListener(new StickerItemClickListener(this, adapter, pathType));
        pageViews.add(pageView);
        stickerAdapters.add(adapter);
    }

    /**
     * Returns the id of the first selected sticker view in list order, or -1 for an empty or null
     * list or when none is selected.
     */
    public int getSelectedId(ArrayList<StickerItemData> list) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int id = -1;
        for (int i = 0; i < list.size(); i++) {
            int viewId = list.get(i).id;
            View stickerView = findViewById(viewId);
            if (stickerView != null) {
                if (stickerView.isSelected()) {
                    id = list.get(i).id;
                    break;
                }
            }
        }
        return id;
    }

    /**
     * Position of the sticker with this view id in floatingViews, or -1 when it is absent or the
     * list is empty.
     */
    public int indexOfFloating(int viewId) {
        int index = -1;
        ArrayList<StickerItemData> floatings = getFloatingList();
        if (floatings != null && !floatings.isEmpty()) {
            for (int i = 0; i < floatings.size(); i++) {
                if (floatings.get(i).id == viewId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Full-size view placed over the overlay layer during tab animations so that taps there do not
     * reach what is underneath. A tap, on it or on the toolbar, which gets the same listener,
     * posts onOverlayClicked to the editor helper for a later pass of the main loop. clearOverlay
     * takes the toolbar listener away again.
     */
    public static class OverlayClickView extends View {
        public OverlayClickView(AbstractEditorActivity activity) {
            super(activity);
            OnClickListener listener = new OnClickListener() {
                public void onClick(View view) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            AbstractEditorActivity editorActivity =
                                    (AbstractEditorActivity) getContext();
                            if (editorActivity != null) {
                                editorActivity.getEditorHelper().onOverlayClicked();
                            }
                        }
                    });
                }
            };
            setOnClickListener(listener);
            View toolView = activity.findViewById(R.id.toolbar);
            toolView.setOnClickListener(listener);
        }
    }

    /**
     * Adds the sticker named by the result extras. It first counts the user stickers (type 11, not
     * the watermark, not default) in the list of the activity held by the editor helper, and at 30
     * or more it shows a limit toast and adds nothing. For example, 29 stickers still admit a
     * 30th, and the next one is refused. createStickerView also records the new sticker in
     * floatingViews.
     */
    public static void addStickerFromIntent(AbstractEditorActivity activity, Intent data) {
        if (data != null) {
            int floatingCount = 0;
            AbstractEditorActivity editorActivity = activity.getEditorHelper().activity;
            if (editorActivity != null) {
                ArrayList<StickerItemData> floatingList = editorActivity.getFloatingList();
                if (floatingList != null && !floatingList.isEmpty()) {
                    for (int i = 0; i < floatingList.size(); i++) {
                        StickerItemData item = floatingList.get(i);
                        if (item.id != 880001 && !item.isDefault) {
                            if (item.type == 11) {
                                floatingCount++;
                            }
                        }
                    }
                }
            }

            if (floatingCount >= 30) {
                String hint = activity.getString(R.string.sticker_add_exceed, 30);
                Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                String imgPath = bundle.getString("imagePath", "");
                // A missing pathType reads as 0, so the path is then treated as an asset.
                int pathType = bundle.getInt("pathType");
                if (!imgPath.isEmpty()) {
                    try {
                        StickerLayout sticker = activity.createStickerView(imgPath, pathType);
                        if (activity.getEditLayer().indexOfChild(sticker) == -1) {
                            // Pins the edit layer to its current pixel size before adding the
                            // sticker, so adding a view does not change the layer's size.
                            int width = activity.getEditLayer().getWidth();
                            int height = activity.getEditLayer().getHeight();
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(width, height);
                            activity.getEditLayer().setLayoutParams(params);
                            activity.getEditLayer().addView(sticker);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Makes a new sticker with a fresh id from viewIdGenerator and an image loaded from the asset
     * path (type 0) or the downloaded path (type 1). Its width is the screen width times
     * StickerLayout.DEFAULT_MIN_SCALE, and its height comes from StickerUtils.computeHeight for
     * that width. For example, a 1080-pixel screen with a scale of 0.25 gives width 270. The view
     * is centered, and a StickerItemData built from it is appended to floatingViews.
     */
    public StickerLayout createStickerView(
            String resPath, int pathType) throws IOException {
        StickerLayout mStickerWrapper = new StickerLayout(this,
                11, true, true);
        mStickerWrapper.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mStickerWrapper.setId(viewIdGenerator.getAndIncrement());
        StickerImageView mStickerView = mStickerWrapper.getImageView();
        if (mStickerView != null) {
            switch (pathType) {
                case 0:
                    mStickerView.setImageAssetPath(resPath);
                    break;
                case 1:
                    mStickerView.setImageDownloadPath(resPath);
                    break;
            }

            Point screenSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(screenSize);
            int max_width = (int) (screenSize.x * StickerLayout.DEFAULT_MIN_SCALE);
            int max_height = StickerUtils.computeHeight(this, resPath, max_width, pathType);
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(max_width, max_height);
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mStickerView.setLayoutParams(mParams);
        }
        if (floatingViews != null) {
            StickerItemData data = StickerInfoFactory.createStickerInfo(mStickerWrapper);
            floatingViews.add(data);
        }
        return mStickerWrapper;
    }

    /**
     * Rebuilds StickerItemData entries, including reflections, from the keys onSaveInstanceState
     * wrote and appends them to floatingViews; no views are made here. A missing
     * "floatingViewCount" reads as 0. returnId keeps its current value when there is no "returnid"
     * key, and tapImageIndex defaults to 0.
     */
    public void restoreState(Bundle stateData) {
        if (stateData != null) {
            int floatingViewCount = stateData.getInt("floatingViewCount");
            for (int i = 0; i < floatingViewCount; i++) {
                StickerItemData data = readFloating(stateData, i, "");
                int num = stateData.getInt("reflections.length[" + i + "]");
                if (num > 0) {
                    data.reflections = new StickerItemData[num];
                    for (int j = 0; j < num; j++) {
                        data.reflections[j] = readFloating(stateData, i,
                                ScannerUtils.join(".reflection[", j, "]"));
                    }
                }
                if (floatingViews != null) {
                    floatingViews.add(data);
                }
            }
        }

        returnId = stateData.containsKey("returnid") ? stateData.getStringArray("returnid")[0] : returnId;
        tapImageIndex = stateData.getInt("tapimageindex", 0);
    }

    /**
     * Reverse of writeFloating. Each field is read from its name plus "[index]" plus subIndex, and
     * a missing key yields the Bundle default of 0, 0f, false or null. Key spellings, including
     * "filteType", must stay identical to writeFloating's, or that field restores as its default.
     */
    @SuppressLint("ResourceType")
    public StickerItemData readFloating(
            Bundle stateData, int index, String subIndex) {
        StickerItemData data = new StickerItemData();
        data.type = stateData.getInt("type[" + index + "]" + subIndex);
        data.id = stateData.getInt("id[" + index + "]" + subIndex);
        data.content = stateData.getString("content[" + index + "]" + subIndex);
        data.textColor = stateData.getInt("textColor[" + index + "]" + subIndex);
        int strokeColor = stateData.getInt("strokeColor[" + index + "]" + subIndex);
        data.strokeColor = (strokeColor == 0) ? 0 : strokeColor;
        data.fontName = stateData.getString("fontName[" + index + "]" + subIndex);
        data.imageResId = stateData.getInt("imageResId[" + index + "]" + subIndex);
        data.imagePath = stateData.getString("imagePath[" + index + "]" + subIndex);
        data.imagePathType = stateData.getInt("imagePathType[" + index + "]" + subIndex);
        data.scaleX = stateData.getFloat("scaleX[" + index + "]" + subIndex);
        data.scaleY = stateData.getFloat("scaleY[" + index + "]" + subIndex);
        data.dx = stateData.getFloat("dx[" + index + "]" + subIndex);
        data.dy = stateData.getFloat("dy[" + index + "]" + subIndex);
        data.rotate = stateData.getFloat("rotate[" + index + "]" + subIndex);
        data.width = stateData.getInt("width[" + index + "]" + subIndex);
        data.height = stateData.getInt("height[" + index + "]" + subIndex);
        data.isDefault = stateData.getBoolean("isDefault[" + index + "]" + subIndex);
        data.textSize = stateData.getFloat("textSize[" + index + "]" + subIndex);
        data.italic = stateData.getBoolean("italic[" + index + "]" + subIndex);
        data.bold = stateData.getBoolean("bold[" + index + "]" + subIndex);
        data.gravity = stateData.getInt("gravity[" + index + "]" + subIndex);
        data.isMovable = stateData.getBoolean("isMovable[" + index + "]" + subIndex);
        data.isEditable = stateData.getBoolean("isEditable[" + index + "]" + subIndex);
        data.textLineSpacingExtra = stateData.getFloat("textLineSpacingExtra[" + index + "]" + subIndex);
        data.textLineSpacingMultiplier = stateData.getFloat("textLineSpacingMultiplier[" + index + "]" + subIndex);
        data.isTextEdited = stateData.getBoolean("isTextEdited[" + index + "]" + subIndex);
        data.textStrokeWidth = stateData.getFloat("textStrokeWidth[" + index + "]" + subIndex);
        // Two alpha values and four shadow values are rebuilt into fresh arrays, matching the
        // lengths writeFloating saves.
        data.alphaValues = new float[]{stateData.getFloat("alpha[0][" + index + "]" + subIndex),
                stateData.getFloat("alpha[1][" + index + "]" + subIndex)};
        data.alpha = stateData.getFloat("alpha[" + index + "]" + subIndex);
        data.textBackgroundColorIndex = stateData.getInt("textBackgroundColorIndex[" + index + "]" + subIndex);
        data.shadowInfo = new float[]{stateData.getFloat("shadowInfo[0][" + index + "]" + subIndex),
                stateData.getFloat("shadowInfo[1][" + index + "]" + subIndex),
                stateData.getFloat("shadowInfo[2][" + index + "]" + subIndex),
                stateData.getFloat("shadowInfo[3][" + index + "]" + subIndex)};
        data.textOrientationType = stateData.getInt("textOrientationType[" + index + "]" + subIndex);
        data.textLineSpacingExtra = stateData.getFloat("textLineSpacingExtra[" + index + "]" + subIndex);
        data.xRatio = stateData.getFloat("xRatio[" + index + "]" + subIndex);
        data.yRatio = stateData.getFloat("yRatio[" + index + "]" + subIndex);
        data.filterType = stateData.getInt("filteType[" + index + "]" + subIndex);
        data.isFlip = stateData.getBoolean("isFlip[" + index + "]" + subIndex);
        return data;
    }

    /**
     * Rebuilds a sticker view from saved data, reusing its id and movable and editable flags. The
     * watermark keeps its saved size and drawable. Other stickers are sized like createStickerView
     * from their image path. Default stickers take their saved size times the factor, and others
     * scale the computed size. It then applies alpha, an optional multiply tint, offsets times the
     * factor, scale and rotation, and adds the data to floatingViews unless an equal entry is
     * already there.
     */
    public StickerLayout createFloatingView(StickerItemData data, float factor) throws IOException {
        StickerLayout mStickerWrapper = new StickerLayout(AbstractEditorActivity.this,
                11, data.isMovable, data.isEditable);
        mStickerWrapper.setId(data.id);
        mStickerWrapper.setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        StickerImageView mStickerView = mStickerWrapper.getImageView();
        if (mStickerView != null) {
            int max_width;
            int max_height;
            mStickerView.setFlipFlag(data.isFlip);
            if (880001 == data.id) {
                max_width = data.width;
                max_height = data.height;
                mStickerView.setImageResource(R.drawable.watermark);
            } else {
                Point screenSize = new Point();
                getWindowManager().getDefaultDisplay().getSize(screenSize);
                max_width = (int) (screenSize.x * StickerLayout.DEFAULT_MIN_SCALE);
                max_height = StickerUtils.computeHeight(this, data.imagePath, max_width, data.imagePathType);
                switch (data.imagePathType) {
                    case 0:
                        mStickerView.setImageAssetPath(data.imagePath);
                        break;
                    case 1:
                        mStickerView.setImageDownloadPath(data.imagePath);
                        break;
                }
            }
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(max_width, max_height);
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (data.isDefault) {
                // Saved sizes are rounded: width 300 with factor 1.5 gives 450.
                mParams.width = Math.round(data.width * factor);
                mParams.height = Math.round(data.height * factor);
            } else if (factor != 1f) {
                // The compound assignment truncates to int: 301 * 1.5 = 451.5 becomes 451.
                mParams.width *= factor;
                mParams.height *= factor;
            }
            mStickerView.setLayoutParams(mParams);
        }

        float alpha = data.alpha;
        if (mStickerView != null) {
            // Alpha is stored on a 0 to 255 scale; 255 gives 1.0 and 128 gives about 0.5.
            mStickerView.setAlpha(1.0f * alpha / 255f);
        }

        String color = data.tintColor;
        if (color != null) {
            Drawable drawable = DrawableCompat.wrap(mStickerView.getDrawable());
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.MULTIPLY);
            // The tint is a color string that Color.parseColor must accept; an unparseable string
            // throws IllegalArgumentException.
            DrawableCompat.setTint(drawable, Color.parseColor(color));
            mStickerView.setImageDrawable(drawable);
        }

        if (floatingViews != null) {
            if (!floatingViews.contains(data)) {
                floatingViews.add(data);
            }
        }

        // The offsets are mapped through the wrapper's matrix before the scale and rotation below
        // are set on it.
        float[] matrix = new float[2];
        matrix[0] = data.dx * factor;
        matrix[1] = data.dy * factor;
        mStickerWrapper.getMatrix().mapVectors(matrix);
        mStickerWrapper.setTranslationX(matrix[0]);
        mStickerWrapper.setTranslationY(matrix[1]);
        mStickerWrapper.setScaleX(data.scaleX);
        mStickerWrapper.setScaleY(data.scaleY);
        mStickerWrapper.setRotation(data.rotate);
        return mStickerWrapper;
    }

    /**
     * Writes every field of one sticker under its name plus "[index]" plus subIndex, with subIndex
     * empty for a top-level sticker. A null item writes nothing. alphaValues needs at least two
     * entries and shadowInfo at least four.
     */
    public void writeFloating(Bundle stateData, int index, StickerItemData data, String subIndex) {
        if (data != null) {
            stateData.putInt("type[" + index + "]" + subIndex, data.type);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("id[").append(index), "]", subIndex), data.id);
            stateData.putString(ScannerUtils.appendAll(new StringBuilder().append("content[").append(index), "]", subIndex), data.content);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("textColor[").append(index), "]", subIndex), data.textColor);
            Integer strokeColor = data.strokeColor;
            // A null strokeColor is stored as 0, which readFloating returns unchanged.
            stateData.putInt("strokeColor[" + index + "]" + subIndex, strokeColor != null ? strokeColor : 0);
            stateData.putString(ScannerUtils.appendAll(new StringBuilder().append("fontName[").append(index), "]", subIndex), data.fontName);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("imageResId[").append(index), "]", subIndex), data.imageResId);
            stateData.putString(ScannerUtils.appendAll(new StringBuilder().append("imagePath[").append(index), "]", subIndex), data.imagePath);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("imagePathType[").append(index), "]", subIndex), data.imagePathType);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("scaleX[").append(index), "]", subIndex), data.scaleX);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("scaleY[").append(index), "]", subIndex), data.scaleY);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("dx[").append(index), "]", subIndex), data.dx);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("dy[").append(index), "]", subIndex), data.dy);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("rotate[").append(index), "]", subIndex), data.rotate);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("width[").append(index), "]", subIndex), data.width);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("height[").append(index), "]", subIndex), data.height);
            stateData.putBoolean(ScannerUtils.appendAll(new StringBuilder().append("isDefault[").append(index), "]", subIndex), data.isDefault);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("textSize[").append(index), "]", subIndex), data.textSize);
            stateData.putBoolean(ScannerUtils.appendAll(new StringBuilder().append("italic[").append(index), "]", subIndex), data.italic);
            stateData.putBoolean(ScannerUtils.appendAll(new StringBuilder().append("bold[").append(index), "]", subIndex), data.bold);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("gravity[").append(index), "]", subIndex), data.gravity);
            stateData.putBoolean(ScannerUtils.appendAll(new StringBuilder().append("isMovable[").append(index), "]", subIndex), data.isMovable);
            stateData.putBoolean(ScannerUtils.appendAll(new StringBuilder().append("isEditable[").append(index), "]", subIndex), data.isEditable);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("textLineSpacingExtra[").append(index), "]", subIndex), data.textLineSpacingExtra);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("textLineSpacingMultiplier[").append(index), "]", subIndex), data.textLineSpacingMultiplier);
            stateData.putBoolean(ScannerUtils.appendAll(new StringBuilder().append("isTextEdited[").append(index), "]", subIndex), data.isTextEdited);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("textStrokeWidth[").append(index), "]", subIndex), data.textStrokeWidth);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("alpha[0][").append(index), "]", subIndex), data.alphaValues[0]);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("alpha[1][").append(index), "]", subIndex), data.alphaValues[1]);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("alpha[").append(index), "]", subIndex), data.alpha);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("textBackgroundColorIndex[").append(index), "]", subIndex), data.textBackgroundColorIndex);
            stateData.putBoolean(ScannerUtils.appendAll(new StringBuilder().append("isReflection[").append(index), "]", subIndex), data.isReflection);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("shadowInfo[0][").append(index), "]", subIndex), data.shadowInfo[0]);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("shadowInfo[1][").append(index), "]", subIndex), data.shadowInfo[1]);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("shadowInfo[2][").append(index), "]", subIndex), data.shadowInfo[2]);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("shadowInfo[3][").append(index), "]", subIndex), data.shadowInfo[3]);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("textOrientationType[").append(index), "]", subIndex), data.textOrientationType);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("xRatio[").append(index), "]", subIndex), data.xRatio);
            stateData.putFloat(ScannerUtils.appendAll(new StringBuilder().append("yRatio[").append(index), "]", subIndex), data.yRatio);
            stateData.putInt(ScannerUtils.appendAll(new StringBuilder().append("filteType[").append(index), "]", subIndex), data.filterType);
            stateData.putBoolean(ScannerUtils.appendAll(new StringBuilder().append("isFlip[").append(index), "]", subIndex), data.isFlip);
        }
    }

    /**
     * Touch listener for the editing area, and it always returns false so the touched view still
     * handles the event itself. A press on the background image view deselects every sticker and
     * closes the picker if it is open. A move while some sticker is selected moves the selection
     * from that sticker to the touched view.
     */
    public class SelectionTouchListener implements View.OnTouchListener {
        public SelectionTouchListener() {
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking strips the pointer index bits, so multi-touch events still match the DOWN
            // and MOVE cases.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (v instanceof StickerEditorImageView) {
                        ArrayList<StickerItemData> copyList = getFloatingList();
                        if (copyList != null && !copyList.isEmpty()) {
                            for (int i = 0; i < copyList.size(); i++) {
                                int stickerId = copyList.get(i).id;
                                StickerLayout stickerView = findViewById(stickerId);
                                if (stickerView != null) {
                                    if (stickerView.isSelected()) {
                                        stickerView.setSelected(false);
                                    }
                                }
                            }
                        }
                        if (viewPager.getVisibility() == View.VISIBLE) {
                            StickerUtils.animateTabs(viewPager, tabLayout, true, createAnimatorListener(true));
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    StickerLayout selectedView = getSelectedView();
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                        v.setSelected(true);
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Serves the views in pageViews. getItemPosition returns POSITION_NONE, so every
     * notifyDataSetChanged drops and re-creates all pages, which the removals in onEventMainThread
     * and reloadStickers rely on. destroyItem also recycles the removed page's adapter.
     * instantiateItem returns null for a position past the end.
     */
    public PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position < pageViews.size()) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
                stickerAdapters.get(position).recycle();
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    /**
     * Opens the picker with an animation if it is hidden, then selects the tab stored in the
     * TabTag; the pager follows the selection through setupWithViewPager.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TabTag tabTag = (TabTag) v.getTag();
            if (viewPager.getVisibility() == View.INVISIBLE) {
                viewPager.setVisibility(View.VISIBLE);
                StickerUtils.animateTabs(viewPager, tabLayout, false, createAnimatorListener(false));
            }
            TabLayout.Tab tab = tabLayout.getTabAt(tabTag.index);
            if (tab != null) {
                tab.select();
            }
        }
    };

    /**
     * Stored as the tag of each tab's view by setupTabs: the tab's index and its adapter's
     * tagName, which refresh events match against.
     */
    public class TabTag {
        public int index;
        public String tagName;

        public TabTag(int index, String tagName) {
            this.index = index;
            this.tagName = tagName;
        }
    }

    public int tabIndex = 0;

    /**
     * Starts the share screen with picPath under request code 101; onActivityResult finishes this
     * activity when that request returns result 102.
     */
    public static void openShareScreen(AbstractEditorActivity mContext) {
        Intent newIntent;
        newIntent = new Intent(mContext, ShareActivity.class);
        newIntent.putExtra("EXTRA_P123_PIC_PATH", mContext.picPath);
        mContext.startActivityForResult(newIntent, 101);
    }

    /**
     * Returns the first selected sticker view in list order, or null. Views are found through the
     * activity's findViewById, so sticker ids must not clash with other views in the layout.
     */
    public StickerLayout findSelectedView(ArrayList<StickerItemData> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        StickerLayout selectedWrapperView = null;
        for (int i = 0; i < list.size(); i++) {
            int wrapperId = list.get(i).id;
            StickerLayout wrapperView = findViewById(wrapperId);
            if (wrapperView != null) {
                if (wrapperView.isSelected()) {
                    selectedWrapperView = wrapperView;
                    break;
                }
            }
        }
        return selectedWrapperView;
    }

    /**
     * Returns the first entry with this id, or null when there is none or the list is empty.
     */
    public StickerItemData findFloatingById(int id) {
        ArrayList<StickerItemData> list = getFloatingList();
        StickerItemData tmpData = null;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                StickerItemData data = list.get(i);
                if (data.id == id) {
                    tmpData = data;
                    break;
                }
            }
        }
        return tmpData;
    }

    /**
     * Asks the media scanner to index the saved file as an image, then, back on the main thread,
     * dismisses the progress dialog unless the activity is finishing and opens the share screen.
     * scanFile is given no callback, so nothing waits for the scan to finish before sharing.
     */
    public class MediaScanTask extends AsyncTask<Void, Void, Void> {
        public MediaScanTask(String path, String id) {
            mediaPath = path;
        }

        public String mediaPath;

        @Override
        protected Void doInBackground(Void... voids) {
            MediaScannerConnection.scanFile(
                    AbstractEditorActivity.this, new String[]{mediaPath},
                    new String[]{"image/*"}, null);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (!isFinishing()
                    && progressDialog != null
                    && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            openShareScreen(AbstractEditorActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}

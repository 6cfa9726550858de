package com.evlalor.editor.decorate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads sticker thumbnails off the UI thread for one sticker page, keeps them by path, and shows
 * each in its ImageView unless the view was rebound to another path meanwhile.
 */
public class StickerImageLoader {
    public Context context;
    /**
     * Results are posted to the main looper because only the UI thread may touch the views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so thumbnails decode one at a time in request order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by its own monitor: the worker writes it while other threads read and clear it.
     */
    public final Map<String, Bitmap> cache = new HashMap<>();

    public StickerImageLoader(Context context) {
        // Keeps the application context so the loader does not hold on to the activity.
        this.context = context.getApplicationContext();
    }

    /**
     * A bitmap reduced to about width x height: an asset path when key is null (a built-in pack),
     * a file path when key names the downloaded pack's folder. Null when it can't be read.
     */
    public static Bitmap loadBitmap(Context context, String path, int width, int height, String key) {
        return decode(context, path, key == null ? 0 : 1, width, height);
    }

    /**
     * pathType 0 reads an asset, 1 a file.
     */
    public static Bitmap decode(Context context, String path, int pathType, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        read(context, path, pathType, options);
        int sample = 1;
        // Doubles the sample while the halved image still covers the target both ways. Example:
        // 1000 x 800 for 200 x 200 gives 4 (250 x 200); 8 would give 125 x 100, too small. A width
        // or height of 0 or less keeps the full size.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return read(context, path, pathType, options);
    }

    public static Bitmap read(Context context, String path, int pathType, BitmapFactory.Options options) {
        // Any type other than 0 is read as a file path.
        if (pathType != 0) {
            return BitmapFactory.decodeFile(path, options);
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // A failed decode returns null without an exception; only a missing or unreadable
            // asset reaches the catch.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            ScannerUtils.logError("[read]: ", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Shows the thumbnail of path in view, decoding it in the background the first time.
     */
    public void display(final String path, final int pathType, final ImageView view, final int size) {
        // The tag marks the path this view wants now; a late result for an older path is dropped.
        view.setTag(path);
        Bitmap cached;
        synchronized (cache) {
            cached = cache.get(path);
        }
        // clearCache may have recycled it, and a recycled bitmap can't be drawn.
        if (cached != null && !cached.isRecycled()) {
            view.setImageBitmap(cached);
            return;
        }
        // Blanks the view so a reused cell does not show the previous sticker while this one
        // loads.
        view.setImageDrawable(null);
        final ExecutorService service = executor;
        if (service == null || service.isShutdown()) {
            return;
        }
        service.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(context, path, pathType, size, size);
                if (bitmap == null) {
                    return;
                }
                synchronized (cache) {
                    // Kept even when the view has moved on, so the next display of this path is
                    // immediate.
                    cache.put(path, bitmap);
                }
                Handler target = handler;
                if (target != null) {
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on delivery: the view may have been rebound, or the
                            // bitmap recycled, since the decode.
                            if (path.equals(view.getTag()) && !bitmap.isRecycled()) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Recycles and forgets every kept thumbnail.
     */
    public void clearCache() {
        synchronized (cache) {
            for (Bitmap bitmap : cache.values()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            cache.clear();
        }
    }
}

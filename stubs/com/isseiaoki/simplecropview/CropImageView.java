package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.evlalor.editor.decorate.CropResultCallback;
import com.evlalor.editor.decorate.SaveResultCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stands in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview), which no registry
 * serves here. An ImageView that shows a bitmap with a crop frame, kept in bitmap coordinates as
 * the largest centred rect of the chosen mode's ratio, rotates the bitmap by quarter turns, crops
 * the shown bitmap to the frame and saves a bitmap to a Uri. Only the members the app calls.
 */
public class CropImageView extends ImageView {
    private static final String TAG = "CropImageView";

    /** The frame's ratio: FREE and FIT_IMAGE take the whole image, CUSTOM the custom ratio. */
    public enum CropMode {
        FREE, SQUARE, CUSTOM, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FIT_IMAGE
    }

    /** Clockwise rotations. */
    public enum RotateDegrees {
        ROTATE_90D(90);

        public final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    /** Runs crop tasks off the UI thread, one at a time. */
    public final ExecutorService S = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    /** Posts task results to the UI thread. */
    public final Handler x = new Handler(Looper.getMainLooper());
    /** Whether the crop frame is drawn over the image. */
    public boolean J = true;
    /** Set while a crop task runs; mode and rotation changes are ignored meanwhile. */
    public final AtomicBoolean busy = new AtomicBoolean();

    private Bitmap shown;
    private CropMode cropMode = CropMode.FREE;
    private int customRatioX = 1;
    private int customRatioY = 1;
    private final RectF frame = new RectF();
    private final RectF viewFrame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        shown = bm;
        super.setImageBitmap(bm);
        fitFrame();
    }

    public void setCropMode(CropMode mode) {
        if (busy.get()) {
            return;
        }
        cropMode = mode;
        fitFrame();
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        if (busy.get()) {
            return;
        }
        customRatioX = ratioX;
        customRatioY = ratioY;
        fitFrame();
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (busy.get() || shown == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(shown, 0, 0, shown.getWidth(), shown.getHeight(), matrix, true));
    }

    /**
     * Sets the frame to the largest rect of the mode's ratio centred in the shown bitmap.
     */
    private void fitFrame() {
        // The frame is reset on every image, mode or ratio change and nothing else moves it;
        // SimpleCropView also lets the user drag and resize it by touch.
        if (shown == null) {
            frame.setEmpty();
            return;
        }
        float width = shown.getWidth();
        float height = shown.getHeight();
        float ratioX;
        float ratioY;
        switch (cropMode) {
            case SQUARE:
                ratioX = 1;
                ratioY = 1;
                break;
            case CUSTOM:
                ratioX = customRatioX;
                ratioY = customRatioY;
                break;
            case RATIO_3_4:
                ratioX = 3;
                ratioY = 4;
                break;
            case RATIO_4_3:
                ratioX = 4;
                ratioY = 3;
                break;
            case RATIO_9_16:
                ratioX = 9;
                ratioY = 16;
                break;
            case RATIO_16_9:
                ratioX = 16;
                ratioY = 9;
                break;
            default:
                ratioX = width;
                ratioY = height;
        }
        float frameWidth = width;
        float frameHeight = width * ratioY / ratioX;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * ratioX / ratioY;
        }
        frame.set((width - frameWidth) / 2, (height - frameHeight) / 2,
                (width + frameWidth) / 2, (height + frameHeight) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (!J || shown == null || drawable == null) {
            return;
        }
        // Bitmap coordinates -> drawable bounds -> image matrix -> view (inside the padding)
        Rect bounds = drawable.getBounds();
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.preScale(bounds.width() / (float) shown.getWidth(), bounds.height() / (float) shown.getHeight());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(viewFrame, frame);
        canvas.drawRect(viewFrame, framePaint);
    }

    /**
     * Crops the view's shown bitmap to its frame.
     */
    public static Bitmap a(CropImageView view) {
        Rect rect = new Rect();
        view.frame.round(rect);
        return Bitmap.createBitmap(view.shown, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Saves the bitmap to the Uri as a JPEG of quality 100.
     */
    public static void a(CropImageView view, Bitmap bitmap, Uri uri) throws IOException {
        OutputStream out = view.getContext().getContentResolver().openOutputStream(uri);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * Reports a crop that failed.
     */
    public static void a(CropImageView view, CropResultCallback callback, Exception e) {
        // Only logged; the callback is never told, whereas SimpleCropView passes the error to the
        // callback.
        Log.e(TAG, "crop failed", e);
    }

    /**
     * Reports a save that failed.
     */
    public static void a(CropImageView view, SaveResultCallback listener, Exception e) {
        // Only logged here as well; the listener is never called.
        Log.e(TAG, "save failed", e);
    }
}

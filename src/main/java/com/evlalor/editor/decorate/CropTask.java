/*
 * Crops a CropImageView's image off the caller's thread. The resulting bitmap is posted through
 * view.x to the crop callback, then the bitmap is saved to the given Uri and a saved notice is
 * posted the same way. The view's busy flag stays set for the whole run and is cleared in finally,
 * even on failure.
 */
package com.evlalor.editor.decorate;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

public class CropTask implements Runnable {

    public final CropImageView view;
    public final CropResultCallback callback;
    public final Uri uri;
    public final SaveResultCallback listener;

    public CropTask(CropImageView view, CropResultCallback callback, Uri uri, SaveResultCallback listener) {
        this.view = view;
        this.callback = callback;
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap result = null;
        try {
            // The flag is set before any work, so the view reads as busy through both cropping and
            // saving.
            view.busy.set(true);

            // 剪裁图片
            result = CropImageView.a(view);
            // This copy is needed because result is assigned twice, so it is not effectively final
            // and cannot be captured by the anonymous Runnable.
            Bitmap finalResult = result;
            view.x.post(new Runnable() { // UI线程 执行回调
                @Override
                public void run() {
                    // 回调可能为空，需检查处理
                    if (callback != null) {
                        callback.onResult(finalResult);
                    }
                    if (view.J) {
                        view.invalidate();
                    }
                }
            });

            // The save runs on this thread without waiting for the posted callback. The saved
            // notice is posted only if saving returns without throwing.
            CropImageView.a(view, result, uri); // 图片保存
            view.x.post(new Runnable() { // UI线程 执行回调
                @Override
                public void run() {
                    // listener 可能为空，需检查处理
                    if (listener != null) {
                        listener.onSaved(uri);
                    }
                }
            });

        } catch (final Exception e) {
            // A null result means the crop step failed, so the error is reported with the crop
            // callback. Otherwise the save failed and it is reported with the save listener.
            if (result == null) {
                CropImageView.a(view, callback, e);
            } else {
                CropImageView.a(view, listener, e);
            }
        } finally {
            view.busy.set(false);
        }
    }

}

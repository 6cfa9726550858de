package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Result;

/**
 * 通知结果的回调。 返回必须为非空值的结果。
 */
public interface ResultCallback<R extends Result> {
    /**
     * 调用以通知结果。
     */
    void onResult(@NonNull R result);

}

/*
 * Accumulates a hash in the usual form, starting at 1 and multiplying by 31 on each add. A boolean
 * folds in 1 or 0, and an object folds in its hashCode, or 0 for null.
 */
package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 构建哈希值
 */
public class HashBuilder {
    public int hash = 1;

    @NonNull
    public final HashBuilder addBoolean(boolean bool) {
        this.hash = 31 * this.hash + (bool ? 1 : 0);
        return this;
    }

    @NonNull
    public HashBuilder addObject(@Nullable Object obj) {
        this.hash = 31 * this.hash + (obj == null ? 0 : obj.hashCode());
        return this;
    }
}

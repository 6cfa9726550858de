// Stand-in for the media player's Util constants and arithmetic (for CodecInfo and DefaultAllocator).
package com.evlalor.editor.decorate;

import android.os.Build;

public final class CommonUtil {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}

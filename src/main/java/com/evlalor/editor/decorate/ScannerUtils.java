package com.evlalor.editor.decorate;

import android.util.Log;

import java.util.Scanner;

/**
 * String helpers for bundle keys and URLs, and reading numbers from a template Scanner.
 */
public final class ScannerUtils {

    private static final String TAG = "ScannerUtils";

    /**
     * No instances; every member is static.
     */
    private ScannerUtils() {
    }

    /**
     * Appends the parts to the builder and returns the whole text.
     */
    public static String appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        // Returns the builder's whole content, including anything it held before this call; the
        // builder keeps the appended parts.
        return builder.toString();
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder createBuilder(String start) {
        return builder(start);
    }

    public static StringBuilder newStringBuilder(String start) {
        return builder(start);
    }

    /**
     * Text of the form prefix + index + suffix, e.g. ("reflections.length[", 2, "]").
     */
    public static String join(String prefix, int index, String suffix) {
        return prefix + index + suffix;
    }

    /**
     * Key of the form name + seed + separator + index, e.g. SAVE_MATRIX_ACTIONS0_3.
     */
    public static String joinKey(String name, int seed, String separator, int index) {
        // StickerMatrixRestorer.restore reads its action keys in this form, so it must match the
        // keys the actions were saved under.
        return name + seed + separator + index;
    }

    public static String appendIndex(String name, int index) {
        return name + index;
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * Reads the next token as a float with '.' as the decimal point, whatever the Scanner's locale.
     */
    public static float nextFloat(Scanner scanner) {
        // Throws NumberFormatException for a token that isn't a number, and NoSuchElementException
        // when the Scanner has no token left.
        return Float.parseFloat(scanner.next());
    }
}

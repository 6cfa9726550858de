// Stand-in for the media player's Util (compile-only, for DataSourceRouter and Id3Extractor).
package com.evlalor.editor.decorate;

import android.net.Uri;

public final class Util {
    /**
     * Always false; ExoPlayer's is true for file Uris.
     */
    public static boolean isLocalFileUri(Uri uri) {
        return false;
    }

    public static int getIntegerCodeForString(String string) {
        return 0;
    }
}

// Stand-in for the media player's DataSpec (compile-only, for DataSourceRouter).
package com.evlalor.editor.decorate;

import android.net.Uri;

public final class DataSpec {
    public Uri uri;
}

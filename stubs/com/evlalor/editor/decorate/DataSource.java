// Stand-in for the media player's DataSource (compile-only, for DataSourceRouter).
package com.evlalor.editor.decorate;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;
}

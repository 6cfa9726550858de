// Stand-in for the media player's ContentDataSource (compile-only, for DataSourceRouter): reads nothing.
package com.evlalor.editor.decorate;

import android.content.Context;
import android.net.Uri;

/**
 * read returns 0 here; the library's returns -1 at end of input.
 */
public final class ContentDataSource implements DataSource {
    public ContentDataSource(Context context, TransferListener<? super DataSource> listener) {
    }

    @Override
    public long open(DataSpec dataSpec) {
        return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) {
        return 0;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void close() {
    }
}

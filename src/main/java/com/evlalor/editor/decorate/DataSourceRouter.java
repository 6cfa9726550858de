/*
 * open picks one of four sources from the request URI and stores it in current. read and getUri
 * then go to that source until close clears current. Only one request is expected to be open at a
 * time. The file, asset and content sources are built here with the shared listener, while
 * upstream takes every other URI.
 */
package com.evlalor.editor.decorate;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * Routes a request to a file, asset, content or upstream source depending on its URI.
 */
public final class DataSourceRouter implements DataSource {

    public final DataSource upstream;
    public final DataSource fileSource;
    public final DataSource assetSource;
    public final DataSource contentSource;
    public DataSource current;

    public DataSourceRouter(Context context, TransferListener<? super DataSource> listener, DataSource upstream) {
        // upstream is required because every URI not matched below falls through to it.
        if (upstream == null) {
            throw new NullPointerException();
        }
        this.upstream = upstream;

        fileSource = new FileDataSource(listener);
        assetSource = new AssetDataSource(context, listener);
        contentSource = new ContentDataSource(context, listener);
    }

    @Override
    public long open(DataSpec dataSpec)
            throws IOException {
        // open expects the previous request to have been closed, so current must still be null
        // here.
        Checks.checkState(current == null);
        String scheme = dataSpec.uri.getScheme();
        if (Util.isLocalFileUri(dataSpec.uri)) {
            String path = dataSpec.uri.getPath();
            // A local path such as /android_asset/fonts/a.ttf goes to the asset source. Any other
            // local path goes to the file source.
            if (path.startsWith("/android_asset/")) {
                current = assetSource;
            } else {
                current = fileSource;
            }
        } else if ("asset".equals(scheme)) {
            current = assetSource;
        } else if ("content".equals(scheme)) {
            current = contentSource;
        } else {
            current = upstream;
        }
        return current.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength)
            throws IOException {
        // Calling read before open throws NullPointerException, because current is still null.
        return current.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return current == null ? null : current.getUri();
    }

    @Override
    public void close()
            throws IOException {
        if (current != null) {
            try {
                current.close();
            } finally {
                current = null;
            }
        }
    }

}

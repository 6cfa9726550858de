/*
 * Runs on the IntentService worker thread: it fetches the zip named by the url extra into the
 * cache directory, then copies its entries into the pack folder. Progress goes to the caller's
 * ResultReceiver through send. The temporary zip is deleted whether the run succeeds or fails.
 */
package com.evberen.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.evlalor.editor.decorate.StickerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a store pack's zip and unpacks it into the pack's folder. Progress goes to the
 * receiver as result code 1 with "progress": 0 to 99 while the zip arrives, 100 once it is
 * unpacked, -1 on failure.
 */
public class StoreDownloadService extends IntentService {

    public StoreDownloadService() {
        super("StoreDownloadService");
    }

    /**
     * Packs the three extras that onHandleIntent reads back under the same keys. The folder names
     * both the cache file (folder + ".zip") and the pack directory under .resource/sticker/.
     */
    public static Intent createIntent(Context context, String url, String folder, ResultReceiver receiver) {
        Intent intent = new Intent(context, StoreDownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("folder", folder);
        intent.putExtra("receiver", receiver);
        return intent;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        String folder = intent.getStringExtra("folder");
        File zip = new File(getCacheDir(), folder + ".zip");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra("url")).openConnection();
            // Any status other than 200 is thrown as an IOException, so the catch below reports
            // -1.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length, and then every chunk reports progress 0.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Capped at 99 so that 100 means the unpack has finished. For example, 4096 of
                    // 10000 bytes gives 409600 / 10000 = 40.
                    int progress = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    // Sends only when the whole-number percent changes, so many small reads do not
                    // flood the receiver.
                    if (progress != last) {
                        send(receiver, progress);
                        last = progress;
                    }
                }
            }
            File dir = new File(StickerUtils.getPackDir(this, ".resource/sticker/" + folder));
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                byte[] buffer = new byte[8192];
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    File file = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Creates the entry's parent folders, which a zip may list after its files or
                    // not at all.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies just one file.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
            send(receiver, 100);
        } catch (IOException e) {
            e.printStackTrace();
            send(receiver, -1);
        } finally {
            // Runs after both success and failure, so the downloaded zip is not left in the cache.
            zip.delete();
        }
    }

    /**
     * The result code is always 1, and the value sits under the key "progress".
     */
    public static void send(ResultReceiver receiver, int progress) {
        Bundle data = new Bundle();
        data.putInt("progress", progress);
        receiver.send(1, data);
    }
}

package com.evlalor.editor.decorate;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the pack manager's delete: each given pack folder is removed from the database and, when
 * deleteFiles is true, from the disk. The callback hears of each folder and then of the list of
 * folders that went.
 */
public class DownloadTask extends AsyncTask<Void, Void, List<String>> {

    /**
     * Told before the run, of each folder's outcome and, at the end, of the folders done.
     */
    public interface DownloadCallback {
        void onSuccess(List<String> list);

        void beforeDownload();

        void downloadProgress(String url, int progress);

        void downloaded(String folder, boolean isSuccess);
    }

    public final Context context;
    public final List<String> folders;
    public final DownloadCallback callback;
    public final boolean deleteFiles;

    public DownloadTask(Context context, List<String> folders, DownloadCallback callback, boolean deleteFiles) {
        // Keeps the application context so the background run does not hold an activity alive.
        this.context = context.getApplicationContext();
        this.folders = folders;
        this.callback = callback;
        this.deleteFiles = deleteFiles;
    }

    @Override
    public void onPreExecute() {
        callback.beforeDownload();
    }

    @Override
    public List<String> doInBackground(Void... params) {
        List<String> done = new ArrayList<>();
        for (String folder : folders) {
            // The row goes first, whether or not the files are deleted. A folder whose files
            // cannot be removed keeps them on disk but loses its row.
            StickerDbManager.getInstance(context).deleteBySavePath(folder);
            // With deleteFiles false, every folder counts as done once its row is removed.
            if (!deleteFiles || delete(new File(folder))) {
                done.add(folder);
            }
        }
        return done;
    }

    @Override
    public void onPostExecute(List<String> done) {
        for (String folder : folders) {
            // Every given folder is reported, in input order, as true only if it is in done.
            callback.downloaded(folder, done.contains(folder));
        }
        callback.onSuccess(done);
    }

    /**
     * Deletes a file or a folder with everything in it; true when nothing is left.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children's results are ignored here. A child left behind makes the parent's own
                // delete fail.
                delete(child);
            }
        }
        // Also true when the file was already gone, so a missing folder counts as deleted.
        return file.delete() || !file.exists();
    }
}

/*
 * Opens a file under the app's files directory for reading and writing, and holds an exclusive
 * lock on it until close. open returns null instead of throwing when opening or locking fails,
 * after releasing whatever it had acquired.
 */
package com.evlalor.editor.decorate;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class LockedFile {
    public final FileLock lock;
    public final FileChannel channel;

    public LockedFile(FileChannel fileChannel, FileLock fileLock) {
        channel = fileChannel;
        lock = fileLock;
    }

    public static LockedFile open(Context context, String filePath) {
        FileLock fileLock;
        FileChannel fileChannel;
        fileChannel = null;
        fileLock = null;
        try {
            File file = new File(context.getFilesDir(), filePath);
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            // lock() blocks while another process holds the file. An overlapping lock within this
            // process throws OverlappingFileLockException instead.
            fileLock = fileChannel.lock();
            return new LockedFile(fileChannel, fileLock);
        } catch (IOException | OverlappingFileLockException | Error e) {
            // fall through and release whatever was acquired
        }
        // On failure the lock, if taken, is released before the channel is closed. Errors here are
        // ignored so null is still returned.
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException e1) {
                // do nothing
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException e2) {
                // do nothing
            }
        }
        return null;
    }

    public void close() {
        try {
            // The lock is released before the channel closes, and an IOException from either ends
            // close quietly.
            lock.release();
            channel.close();
        } catch (IOException e2) {
            //do nothing
        }
    }
}

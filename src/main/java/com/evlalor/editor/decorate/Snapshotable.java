/*
 * Declares three operations: capturing state as a StickerSnapshot, restoring from one, and
 * reporting a timestamp.
 */
package com.evlalor.editor.decorate;

public interface Snapshotable {
     StickerSnapshot captureState();
     StickerSnapshot restoreState(StickerSnapshot snapshot);
     long getTimestamp();
}

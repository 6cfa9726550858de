// Stand-in for the media player's ParsableBitArray (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

public final class ParsableBitArray {
    public ParsableBitArray(byte[] data) {
    }

    public void setPosition(int position) {
    }

    public int readBits(int numBits) {
        // Always 0, unlike ExoPlayer's.
        return 0;
    }
}

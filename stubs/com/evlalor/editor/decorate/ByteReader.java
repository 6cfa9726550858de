// Stand-in for the media player's ParsableByteArray as TokenReader reads it (compile-only).
package com.evlalor.editor.decorate;

public final class ByteReader {
    public byte[] data;
    public int position;
    public int limit;

    public int bytesLeft() {
        // Always 0; the media player's ParsableByteArray returns limit minus position.
        return 0;
    }

    public void skipBytes(int bytes) {
    }

    public int readUnsignedByte() {
        return 0;
    }
}

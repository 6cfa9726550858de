// Stand-in for the media player's ParsableByteArray (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

public final class ParsableByteArray {
    public final byte[] data;

    public ParsableByteArray(int limit) {
        this.data = new byte[limit];
    }

    public void setPosition(int position) {
    }

    public void setLimit(int limit) {
    }

    public void skipBytes(int bytes) {
    }

    /**
     * Always 0 here, reading nothing; the media player's version reads two bytes.
     */
    public int readUnsignedShort() {
        return 0;
    }

    public int readUnsignedInt24() {
        return 0;
    }

    public int readSynchSafeInt() {
        return 0;
    }
}

// Stand-in for the media player's DefaultExtractorInput (compile-only, for Id3Extractor): reads nothing.
package com.evlalor.editor.decorate;

import java.io.IOException;

/**
 * Peeks always return false without reading or throwing EOFException.
 */
public class DefaultExtractorInput implements ExtractorInput {
    public int peekBufferPosition;

    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        return false;
    }

    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        return false;
    }

    public int read(byte[] target, int offset, int length) throws IOException, InterruptedException {
        return -1;
    }
}

// Stand-in for the media player's Extractor (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

import java.io.IOException;

public interface Extractor {
    boolean sniff(ExtractorInput input) throws IOException, InterruptedException;

    void init(ExtractorOutput output);

    void seek(long position, long timeUs);

    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException, InterruptedException;

    void release();
}

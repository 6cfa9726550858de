// Stand-in for the media player's AdtsReader (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

public final class AdtsReader {
    public long timeUs;

    public AdtsReader(boolean exposeId3, String language) {
    }

    public void createTracks(ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator) {
    }

    public void seek() {
    }

    public void consume(ParsableByteArray data) {
    }
}

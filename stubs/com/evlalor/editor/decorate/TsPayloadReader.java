// Stand-in for the media player's TsPayloadReader track id generator (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

public interface TsPayloadReader {
    final class TrackIdGenerator {
        public TrackIdGenerator(int programNumber, int firstTrackId, int trackIdIncrement) {
        }
    }
}

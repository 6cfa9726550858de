// Stand-in for the media player's SeekMap (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

public interface SeekMap {
    final class Unseekable implements SeekMap {
        public Unseekable(long durationUs) {
        }
    }
}

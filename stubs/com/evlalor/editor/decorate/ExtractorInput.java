// Stand-in for the media player's ExtractorInput (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

public interface ExtractorInput {
}

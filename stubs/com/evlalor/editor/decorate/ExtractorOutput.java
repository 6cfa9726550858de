// Stand-in for the media player's ExtractorOutput (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

public interface ExtractorOutput {
}

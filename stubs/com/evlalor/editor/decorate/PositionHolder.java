// Stand-in for the media player's PositionHolder (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

public final class PositionHolder {
}

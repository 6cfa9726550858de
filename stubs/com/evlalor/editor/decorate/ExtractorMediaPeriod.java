// Stand-in for the media player's ExtractorMediaPeriod (compile-only, for Id3Extractor).
package com.evlalor.editor.decorate;

import android.os.Handler;

public class ExtractorMediaPeriod implements ExtractorOutput {
    public SeekMap seekMap;
    public Handler handler;
    public Runnable maybeFinishPrepareRunnable;

    public void endTracks() {
    }
}

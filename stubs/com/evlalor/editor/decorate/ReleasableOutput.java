// Stand-in for the media codec's releasable output buffer (compile-only, for EventDispatcherTask).
package com.evlalor.editor.decorate;

public abstract class ReleasableOutput {
    public abstract void release();
}

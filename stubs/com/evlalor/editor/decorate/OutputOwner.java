// Stand-in for the media codec's output buffer owner (compile-only, for EventDispatcherTask).
package com.evlalor.editor.decorate;

public interface OutputOwner {
    void releaseOutput(ReleasableOutput output);
}

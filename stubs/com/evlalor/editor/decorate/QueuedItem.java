// Stand-in for the queued request node (compile-only, for NodeQueue).
package com.evlalor.editor.decorate;

public class QueuedItem {
    public QueuedItem next;
}

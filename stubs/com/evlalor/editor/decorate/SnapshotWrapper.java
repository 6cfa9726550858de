// Stand-in for the wrapper type StateListener names (compile-only).
package com.evlalor.editor.decorate;

public class SnapshotWrapper {
}

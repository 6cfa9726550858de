// Stand-in for the snapshot type Snapshotable names (compile-only).
package com.evlalor.editor.decorate;

public class StickerSnapshot {
}

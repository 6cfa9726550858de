// Stand-in for the media player's Allocator (compile-only, for DefaultAllocator).
package com.evlalor.editor.decorate;

public interface BlockAllocator {
}

// Stand-in for the media player's Allocation (for DefaultAllocator).
package com.evlalor.editor.decorate;

public final class MemoryBlock {
    public final byte[] data;
    public final int offset;

    public MemoryBlock(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }
}

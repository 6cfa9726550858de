package com.evlalor.editor.decorate;

/**
 * Told when a dragged row passes over another one.
 */
public interface ItemMoveListener {
    /**
     * Positions are adapter positions, reported once for each row passed.
     */
    void swapItems(int fromPosition, int toPosition);
}

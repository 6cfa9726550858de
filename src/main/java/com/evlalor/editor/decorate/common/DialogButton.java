package com.evlalor.editor.decorate.common;

/**
 * The button of an {@link AppDialog} that was pressed.
 */
public enum DialogButton {
    /**
     * Lets one ButtonCallback serve both buttons and still tell them apart.
     */
    POSITIVE,
    NEGATIVE
}

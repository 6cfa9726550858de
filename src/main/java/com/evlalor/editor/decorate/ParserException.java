/*
 * Checked exception for parse failures, carrying a message and optionally the underlying cause.
 */
package com.evlalor.editor.decorate;

public class ParserException extends Exception {
    public ParserException(String message) {
        super(message);
    }

    public ParserException(String message, Throwable th) {
        super(message, th);
    }

}

/*
 * A checked exception that carries an ErrorType code and keeps its message in detail as well; the
 * second constructor also records a cause.
 */
package com.evlalor.editor.decorate;

public class ServiceException extends Exception {
    public final ErrorType errorCode;
    public final String detail;

    public ServiceException(ErrorType statusCode, String errorMsg) {
        // Passing an explicit null cause means initCause can no longer be called on this
        // exception.
        super(errorMsg, null);

        errorCode = statusCode;
        detail = errorMsg;
    }

    public ServiceException(ErrorType statusCode, String errorMsg, Throwable cause) {
        super(errorMsg, cause);

        errorCode = statusCode;
        detail = errorMsg;
    }
}

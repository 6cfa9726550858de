// Stand-in for the error code type ServiceException carries (compile-only).
package com.evlalor.editor.decorate;

public class ErrorType {
}

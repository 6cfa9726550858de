// Stand-in for the reactive library's Publisher (compile-only, for SourceWrapper).
package com.evlalor.editor.decorate;

public interface FlowSource<T> {
}

// Stand-in for the result item ResultFilter checks (compile-only).
package com.evlalor.editor.decorate;

public class ResultItem {
}

// Stand-in for Google Play services' Result (compile-only, for ResultCallback).
package com.evlalor.editor.decorate;

public interface ApiResult {
}

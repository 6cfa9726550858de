// Stand-in for Google Play services' TaskCompletionSource (compile-only, for TaskCompletionRemover).
package com.evlalor.editor.decorate;

public class CompletionSource {
}

// Stand-in for the measurement library's flag registry (compile-only, for the *FlagSupplier files).
package com.evlalor.editor.decorate;

public class FlagRegistry {
}

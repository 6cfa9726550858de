// Stand-in for the measurement library's default flag registry (compile-only, for the *FlagSupplier files).
package com.evlalor.editor.decorate;

public final class FlagDefaults {
    public static FlagRegistry registry;
}

// Stand-in for the measurement library's flag value supplier (compile-only, for the *FlagSupplier files).
package com.evlalor.editor.decorate;

public interface ValueSupplier {
    Object get();
}

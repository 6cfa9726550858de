// Stand-in for the listener type ListenerRegistry holds (compile-only).
package com.evlalor.editor.decorate;

public interface RegistryListener {
}

// Stand-in for Google Play services' IObjectWrapper interface (compile-only, for ObjectWrapperProxy).
package com.evlalor.editor.decorate;

public interface RemoteObjectWrapper {
}

// Stand-in for Google Play services' sign-out callback (compile-only, for SignOutDisconnectTask).
package com.evlalor.editor.decorate;

public class SignOutCallback {
    public ApiClientHolder<?> connection;
}

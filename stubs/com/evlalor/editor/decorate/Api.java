// Stand-in for Google Play services' Api with its options and client types (compile-only, for ApiKey and SignOutDisconnectTask).
package com.evlalor.editor.decorate;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
    }

    public interface Client {
        void disconnect(String reason);
    }
}

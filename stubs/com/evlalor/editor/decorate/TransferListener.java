// Stand-in for the media player's TransferListener (compile-only, for DataSourceRouter).
package com.evlalor.editor.decorate;

public interface TransferListener<S> {
}

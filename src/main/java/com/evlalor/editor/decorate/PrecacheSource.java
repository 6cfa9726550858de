/*
 * Three precache sources declared as plain constants, with no fields or methods.
 */
package com.evlalor.editor.decorate;

public enum PrecacheSource {
    WEBVIEW_PRECACHE,

    PROXY_PRECACHE,

    FILE_PRECACHE
}

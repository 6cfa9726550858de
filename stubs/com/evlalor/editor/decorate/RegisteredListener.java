// Stand-in for Google Play services' registered listener record (compile-only, for FeatureCheckTask).
package com.evlalor.editor.decorate;

public class RegisteredListener {
}

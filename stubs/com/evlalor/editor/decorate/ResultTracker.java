// Stand-in for Google Play services' result tracker (compile-only, for FeatureCheckTask).
package com.evlalor.editor.decorate;

public class ResultTracker {
}

// Stand-in for Google Play services' ListenerHolder.ListenerKey (compile-only, for FeatureCheckTask).
package com.evlalor.editor.decorate;

public final class ListenerKey<L> {
}

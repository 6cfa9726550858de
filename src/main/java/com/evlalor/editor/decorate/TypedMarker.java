/*
 * Empty marker interface whose only content is the type parameter T.
 */
package com.evlalor.editor.decorate;

public interface TypedMarker<T> {
}

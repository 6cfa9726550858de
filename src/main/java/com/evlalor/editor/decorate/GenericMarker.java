package com.evlalor.editor.decorate;

/**
 * 通用标记
 */
public interface GenericMarker<T> {
}

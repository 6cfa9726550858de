/*
 * Abstract base class that declares no fields or methods.
 */
package com.evlalor.editor.decorate;

public abstract class StickerBase {

}

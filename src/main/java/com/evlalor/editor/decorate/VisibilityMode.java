/*
 * Three visibility modes declared as plain constants, with no fields or methods.
 */
package com.evlalor.editor.decorate;

public enum VisibilityMode {
    ALWAYS,

    ADAPTIVE,

    NEVER
}

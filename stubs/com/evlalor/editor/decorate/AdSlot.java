// Stand-in for the ad helper library's cache slot (compile-only, for ForwardingAdCallback).
package com.evlalor.editor.decorate;

public class AdSlot {
}

/*
 * Sends each state change to the host's handler as a message with what set to 1 and the boxed
 * boolean as obj, so it is handled on that handler's looper.
 */
package com.evlalor.editor.decorate;

import android.os.Handler;

public final class HandlerNotifier implements StateMonitor.Listener {
    public final HandlerHost owner;

    public HandlerNotifier(HandlerHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(boolean value) {
        Handler handler = this.owner.handler;
        handler.sendMessage(handler.obtainMessage(1, value));
    }
}

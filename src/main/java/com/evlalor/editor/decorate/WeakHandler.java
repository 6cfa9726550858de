package com.evlalor.editor.decorate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that passes its messages to a listener it holds only weakly, so a pending
 * message does not keep a finished activity alive.
 */
public class WeakHandler extends Handler {

    public interface MessageListener {
        void handleMessage(Message msg);
    }

    public WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        // Uses the main looper whichever thread builds the handler, so the listener always runs on
        // the main thread.
        super(Looper.getMainLooper());
        // The caller must keep its own strong reference, or the listener can be collected at once
        // and its messages go nowhere.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        // Null once the listener has been collected; the message is then dropped silently.
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }
}

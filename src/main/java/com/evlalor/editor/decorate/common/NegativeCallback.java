package com.evlalor.editor.decorate.common;

import androidx.annotation.NonNull;

/**
 * The negative button's answer: closes the dialog, then runs the given action when there is one.
 */
public class NegativeCallback implements AppDialog.ButtonCallback {
    public final Runnable then;

    public NegativeCallback(Runnable then) {
        this.then = then;
    }

    @Override
    public void onClick(@NonNull AppDialog dialog, @NonNull DialogButton which) {
        // The dialog is dismissed first, so then runs with this dialog already closed; a null then
        // only closes it.
        dialog.dismiss();
        if (then != null) {
            then.run();
        }
    }
}

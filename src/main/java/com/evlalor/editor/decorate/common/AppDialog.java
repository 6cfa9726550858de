package com.evlalor.editor.decorate.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

/**
 * An alert dialog built from a {@link Builder}: title, content, a positive and a negative button,
 * each button reporting to its {@link ButtonCallback}. The dialog closes after a button is
 * pressed.
 */
public class AppDialog extends AlertDialog {

    /**
     * Called when one of the dialog's buttons is pressed.
     */
    public interface ButtonCallback {
        void onClick(@NonNull AppDialog dialog, @NonNull DialogButton which);
    }

    /**
     * Holds what the dialog shows; a text left null leaves that part out.
     */
    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence content;
        public CharSequence positiveText;
        public CharSequence negativeText;
        /**
         * Cancelling by back or by an outside touch calls neither ButtonCallback.
         */
        public boolean cancelable = true;
        public ButtonCallback onPositive;
        public ButtonCallback onNegative;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * The text is read from the context at once, so the builder keeps the text, not the
         * resource id.
         */
        public Builder content(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }
    }

    public final Builder builder;

    public AppDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Title, content and cancelable are copied now; changing the builder later does not change
        // them.
        setTitle(builder.title);
        setMessage(builder.content);
        setCancelable(builder.cancelable);
        // A button appears only when its text is set; its callback may still be null.
        if (builder.positiveText != null) {
            // The callback is read from the builder at press time, so it can still be set after
            // construction.
            setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText,
                    (dialog, which) -> dispatch(builder.onPositive, DialogButton.POSITIVE));
        }
        if (builder.negativeText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText,
                    (dialog, which) -> dispatch(builder.onNegative, DialogButton.NEGATIVE));
        }
    }

    /**
     * A null callback is skipped, and AlertDialog still closes itself after the press.
     */
    private void dispatch(ButtonCallback callback, DialogButton which) {
        if (callback != null) {
            callback.onClick(this, which);
        }
    }
}

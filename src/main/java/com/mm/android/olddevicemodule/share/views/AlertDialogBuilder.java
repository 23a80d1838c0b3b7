/*
 * Wraps AlertDialog.Builder as a fluent builder for a message with up to two buttons. Each setter
 * returns this, so calls chain, and show() builds and displays the dialog. Both buttons report to
 * an AlertDialogListener with this builder and a code, and the platform dismisses the dialog after
 * either button.
 */
package com.mm.android.olddevicemodule.share.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button confirm dialog. The positive button reports to an AlertDialogListener with a code
 * (the dialog code given, or DialogInterface.BUTTON_POSITIVE); the negative button only closes it.
 */
public class AlertDialogBuilder {

    /**
     * Receives the builder itself, so one listener can tell apart several dialogs it created.
     */
    public interface AlertDialogListener {
        void onShareDialogConfirm(AlertDialogBuilder dialog, int which);
    }

    private final AlertDialog.Builder builder;
    /**
     * Null until show() is called; each show() replaces it with a newly built dialog.
     */
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme);
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * Maps to setCancelable: false stops the back key from closing the dialog.
     */
    public AlertDialogBuilder setDismissible(boolean dismissible) {
        builder.setCancelable(dismissible);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, AlertDialogListener listener) {
        return setPositiveButtonWithColor(text, DialogInterface.BUTTON_POSITIVE, listener);
    }

    /**
     * The listener gets code, not the platform's which. Passing a custom code lets one listener
     * tell this confirm apart, and calling this again replaces the earlier positive button.
     */
    public AlertDialogBuilder setPositiveButtonWithColor(String text, final int code, final AlertDialogListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // A null listener is accepted; the button then only dismisses the dialog.
                if (listener != null) {
                    listener.onShareDialogConfirm(AlertDialogBuilder.this, code);
                }
            }
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final AlertDialogListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    // Passes the platform's which unchanged, DialogInterface.BUTTON_NEGATIVE (-2),
                    // which differs from the positive default, BUTTON_POSITIVE (-1).
                    listener.onShareDialogConfirm(AlertDialogBuilder.this, which);
                }
            }
        });
        return this;
    }

    public AlertDialogBuilder show() {
        // Builds a new dialog from the current builder settings and displays it.
        dialog = builder.show();
        return this;
    }
}

package com.mm.android.playmodule.playback2;

import com.mm.android.playmodule.dialog.PasswordDialog;

public interface PlaybackControl {

    void dismissPasswordDialog(int position);

    PasswordDialog findPasswordDialog();

    boolean isPasswordDialogShowing();

    void dismissPasswordDialog();

    void showPasswordDialog(PasswordDialog.PasswordDialogListener listener, int id, boolean opened, int window);

    /**
     * setSpeedState and setStreamMode match PlaybackView's signatures, so a class implementing
     * both needs one method each.
     */
    void updatePasswordDialog(int window, int speed, boolean allow);

    void showPasswordDialog(PasswordDialog.PasswordDialogListener listener, int window, boolean containAudio);

    void showPasswordError(int window, boolean enable);

    void dismissPasswordDialog(int window, boolean enable);
}

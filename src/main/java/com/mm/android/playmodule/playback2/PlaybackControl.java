/*
 * Password-dialog operations a playback screen provides, most keyed by a window index. The
 * overloads take different sets of window, prompt and sync values. ActivityPlaybackView builds its
 * retry prompt on showPasswordError.
 */
package com.mm.android.playmodule.playback2;

import com.mm.android.playmodule.dialog.PasswordDialog;

public interface PlaybackControl {

    void dismissPasswordDialog(int window);

    PasswordDialog findPasswordDialog();

    boolean isPasswordDialogShowing();

    void dismissPasswordDialog();

    void showPasswordDialog(PasswordDialog.PasswordDialogListener listener, int window, boolean isDevicePwd, int prompt);

    void updatePasswordDialog(int window, int prompt, boolean isDevicePwd);

    void showPasswordDialog(PasswordDialog.PasswordDialogListener listener, int window, boolean isDevicePwd);

    void showPasswordError(int window, boolean isDevicePwd);

    void dismissPasswordDialog(int window, boolean sync);
}

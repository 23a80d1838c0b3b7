/*
 * Contract for a playback screen hosted in a FragmentActivity, adding full-screen, orientation,
 * toolbar and message hooks to the password-dialog operations of PlaybackControl. Its default
 * methods are aliases that forward to the abstract ones, so an implementer only supplies the
 * abstract members.
 */
package com.mm.android.playmodule.playback2;

import android.support.v4.app.FragmentActivity;

import com.lorreno.videoview.ItemViewProvider;

public interface ActivityPlaybackView extends PlaybackControl {

    FragmentActivity getHostActivity();

    default FragmentActivity getActivity4() {
        return getHostActivity();
    }

    boolean isViewAlive();

    default boolean isViewActive() {
        return isViewAlive();
    }

    boolean isFullScreen();

    void enterFullScreen();

    void exitFullScreen();

    void setOrientation(int orientation);

    void showToolbar();

    void hideToolbar();

    void showMessage(String message);

    ItemViewProvider getPlaybackParams();

    /**
     * A rejected device password: the password dialog of the window shows the error.
     */
    default void showRetryPrompt(int windowId, boolean isDevicePwd) {
        showPasswordError(windowId, isDevicePwd);
    }

    /**
     * Drops windowId and isDevicePwd and shows the text through showMessage.
     */
    default void showErrorMessage(int windowId, String message, boolean isDevicePwd) {
        showMessage(message);
    }
}

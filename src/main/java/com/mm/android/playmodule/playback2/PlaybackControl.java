package com.mm.android.playmodule.playback2;

import com.mm.android.playmodule.dialog.PasswordDialog;

public interface PlaybackControl {

    void onPageSelected2(int position);

    PasswordDialog getStreamParams();

    boolean isStreamReady();

    void resetStream();

    void setStreamState(PasswordDialog.PasswordDialogListener listener, int id, boolean opened, int window);

    /**
     * setSpeedState and setStreamMode match PlaybackView's signatures, so a class implementing
     * both needs one method each.
     */
    void setSpeedState(int window, int speed, boolean allow);

    void setStreamMode(PasswordDialog.PasswordDialogListener listener, int window, boolean containAudio);

    void setAudioState(int window, boolean enable);

    void setVideoState(int window, boolean enable);
}

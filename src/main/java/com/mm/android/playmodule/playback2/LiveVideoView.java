package com.mm.android.playmodule.playback2;

import android.view.View;

import com.lorreno.videoview.LCVideoView;

public interface LiveVideoView extends ActivityPlaybackView {

    LCVideoView getVideoView();

    /**
     * Same signature as PlayerView.getContentView, so one method serves both.
     */
    View getContentView();

    void showToast(String message);

    void showToastRes(int resId);

    /** a dialog (share, cellular prompt) is about to show over the player */
    void onDialogShown();

    void onDialogDismissed();

}

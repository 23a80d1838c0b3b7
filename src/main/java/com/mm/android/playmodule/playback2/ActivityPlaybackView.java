package com.mm.android.playmodule.playback2;

import android.support.v4.app.FragmentActivity;

import com.lorreno.videoview.ItemViewProvider;

/**
 * Activity-level controls; extending PlaybackControl means implementers also handle stream, speed,
 * audio and video state.
 */
public interface ActivityPlaybackView extends PlaybackControl {

    FragmentActivity getActivity4();

    boolean isFullScreen();

    void enterFullScreen();

    void exitFullScreen();

    void setOrientation(int orientation);

    void showToolbar();

    void hideToolbar();

    void showMessage(String message);

    ItemViewProvider getPlaybackParams();
}

package com.mm.android.playmodule.playback2;

/**
 * Result of the network check before playback (PlayPresenter.setPlaybackListener): exactly one
 * of onNoNetwork, onWifiPlay, onCellularPlay or the cellular prompt sequence
 * (onCellularPromptShow, onCellularPromptShown, then onCellularConfirmed / onPromptDismissed).
 */
public interface PlaybackListener {

    void onNoNetwork();

    void onWifiPlay();

    void onCellularPlay();

    void onCellularPromptShow();

    void onCellularPromptShown();

    void onCellularConfirmed();

    void onPromptDismissed();
}

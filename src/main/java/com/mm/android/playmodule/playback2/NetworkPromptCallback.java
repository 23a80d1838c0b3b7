package com.mm.android.playmodule.playback2;

/**
 * PlaybackListener with empty bodies, so each caller overrides only the outcomes it handles.
 */
public abstract class NetworkPromptCallback implements PlaybackListener {

    @Override
    public void onNoNetwork() {
    }

    @Override
    public void onWifiPlay() {
    }

    @Override
    public void onCellularPlay() {
    }

    @Override
    public void onCellularPromptShow() {
    }

    @Override
    public void onCellularPromptShown() {
    }

    @Override
    public void onCellularConfirmed() {
    }

    @Override
    public void onPromptDismissed() {
    }
}

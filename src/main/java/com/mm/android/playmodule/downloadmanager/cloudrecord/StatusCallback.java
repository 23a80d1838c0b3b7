package com.mm.android.playmodule.downloadmanager.cloudrecord;

/**
 * Receives one boolean telling whether an operation finished.
 */
public interface StatusCallback {
    void onResult(boolean finished);
}

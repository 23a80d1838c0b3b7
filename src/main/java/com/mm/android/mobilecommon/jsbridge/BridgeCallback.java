package com.mm.android.mobilecommon.jsbridge;

/**
 * Sends the native answer back to the JavaScript caller.
 */
public interface BridgeCallback {
    void send(String data);
}

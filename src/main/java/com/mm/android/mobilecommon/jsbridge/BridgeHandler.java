package com.mm.android.mobilecommon.jsbridge;

/**
 * Handles one named call from the page's JavaScript; the answer goes back through the callback.
 */
public interface BridgeHandler {
    void handle(String data, BridgeCallback callback);
}

/*
 * Receives address updates; P2PManager holds a list of these listeners.
 */
package com.mm.android.logic.p2p;

public interface P2PCallback {

    void onAddressUpdated(String ip);

    void onAddressPortUpdated(String relayIdc, int p2pType);
}

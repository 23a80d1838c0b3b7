/*
 * Carries one channel number, kept for each extra P2P entry of DeviceLoginParams.
 */
package com.mm.android.devicemodule.base.p2p;

public class P2PExtInfo {
    private int channel;

    public int getChannel() {
        return this.channel;
    }

    public void setChannel(int i) {
        this.channel = i;
    }
}

/*
 * Wraps a NetSDK DEVICE_NET_INFO_EX search result together with a separate initialized flag, which
 * callers can change through setInitialized without touching the wrapped struct.
 */
package com.mm.android.deviceaddmodule.entity;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

public class NetInfoEntity {
    private DEVICE_NET_INFO_EX netInfo;
    private boolean initialized;

    public NetInfoEntity(DEVICE_NET_INFO_EX netInfo) {
        this.netInfo = netInfo;
        // Every new wrapper starts as initialized; only setInitialized can clear the flag
        // afterwards.
        initialized = true;
    }

    public DEVICE_NET_INFO_EX getNetInfo() {
        return netInfo;
    }

    public void setNetInfo(DEVICE_NET_INFO_EX netInfo) {
        this.netInfo = netInfo;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Labels and values are appended with no separator between the first value and the second
        // label, so the two fields run together in the output.
        builder.append("byInitStatus:")
                .append(netInfo.byInitStatus)
                .append("bySpecialAbility:")
                .append(netInfo.bySpecialAbility);
        return builder.toString();
    }
}

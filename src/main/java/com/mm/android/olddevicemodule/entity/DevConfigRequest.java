package com.mm.android.olddevicemodule.entity;

/**
 * A legacy device config read by command number (e.g. 88 for the Wi-Fi list) and channel.
 */
public class DevConfigRequest {
    public int channel;
    public int command;
}

/*
 * Mutable holder that pairs a channel number with an on/off flag.
 */
package com.mm.android.olddevicemodule.entity;

public class ChannelSwitch {
    public int channel;
    public boolean enabled;
}

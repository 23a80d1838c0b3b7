/*
 * Mutable holder that pairs a channel number with a level and a sensitivity value.
 */
package com.mm.android.olddevicemodule.entity;

public class ChannelLevels {
    public int channel;
    public int level;
    public int sensitivity;
}

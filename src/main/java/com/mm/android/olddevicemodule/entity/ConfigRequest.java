package com.mm.android.olddevicemodule.entity;

/**
 * A device config read: the config name (e.g. "WLan", "MotionDetect") and the channel (-1 for
 * the whole device).
 */
public class ConfigRequest {
    public int channel;
    public String configString;
}

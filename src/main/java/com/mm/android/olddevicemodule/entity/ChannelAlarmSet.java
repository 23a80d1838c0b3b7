/*
 * Holds one channel id together with motion and local alarm channel lists, both starting empty.
 */
package com.mm.android.olddevicemodule.entity;

import java.util.ArrayList;
import java.util.List;

public class ChannelAlarmSet {
    public int channelId;
    public List<Integer> motionChannels = new ArrayList<Integer>();
    public List<Integer> localChannels = new ArrayList<Integer>();
}

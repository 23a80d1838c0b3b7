/*
 * Carries a list of device and channel id pairs. Each pair is a ChannelsBean, and the outer class
 * only stores and returns that list. Ids are plain strings and are never validated or checked for
 * duplicates.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;
public class ChannelRequest extends DataInfo {
    /**
     * Implements Serializable because DataInfo is Serializable. Without it, serializing the outer
     * bean would fail when it reaches the list entries.
     */
    public static class ChannelsBean implements java.io.Serializable {
            private String channelId;
        private String deviceId;

        public String getChannelId() {
            return channelId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
}
    /**
     * Null until setChannels is called, and the getter then returns null.
     */
    private List<ChannelsBean> channels;

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelsBean> channels) {
        this.channels = channels;
    }
}

package com.mm.android.messagemodule.cache;

import com.mm.android.mobilecommon.datasource.MemoryDataSource;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory list of the latest alarm message per channel (or Ap). Entries are keyed by
 * "deviceId$childId$childType", the key MessageProvider2 builds.
 */
public class ChannelLatestStore extends MemoryDataSource<UniChannelLatestMessageInfo, UniChannelLatestMessageInfo> {

    public static String keyOf(UniChannelLatestMessageInfo message) {
        return message.getDeviceId() + "$" + message.getChildId() + "$" + message.getChildType();
    }

    private UniChannelLatestMessageInfo find(String key) {
        for (UniChannelLatestMessageInfo message : cache) {
            if (keyOf(message).equals(key)) {
                return message;
            }
        }
        return null;
    }

    @Override
    public boolean prepare(UniChannelLatestMessageInfo model, boolean remove) {
        UniChannelLatestMessageInfo old = find(keyOf(model));
        if (old != null && remove) {
            cache.remove(old);
        }
        return old != null;
    }

    /**
     * Adds or replaces the entry of the message's channel, newest first.
     */
    public synchronized void add(UniChannelLatestMessageInfo message) {
        List<UniChannelLatestMessageInfo> list = new ArrayList<>();
        list.add(message);
        addFirst(list);
    }

    /**
     * Drops the channel's entry.
     */
    public synchronized void remove(String key) {
        UniChannelLatestMessageInfo message = find(key);
        if (message != null) {
            cache.remove(message);
        }
    }

    /**
     * Sets the channel's unread count and returns the count stored (0 when the channel is unknown).
     */
    public synchronized int setUnreadCount(String key, int count) {
        UniChannelLatestMessageInfo message = find(key);
        if (message == null) {
            return 0;
        }
        message.setUnReadCount(count);
        return count;
    }

    /**
     * The channel's messages have been read: its unread count goes back to 0, the entry stays.
     */
    public synchronized void markRead(String key) {
        setUnreadCount(key, 0);
    }
}

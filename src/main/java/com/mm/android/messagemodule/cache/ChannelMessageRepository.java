/*
 * Holds one latest-message entry per channel in an insertion-ordered map keyed by
 * ChannelLatestStore.keyOf, as a process-wide singleton. Writes and unread-count changes go
 * through synchronized methods. load hands the contents out as an Observable that copies the map
 * under the same lock when it is subscribed.
 */
package com.mm.android.messagemodule.cache;

import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Local store of the latest message per channel, behind the in-memory ChannelLatestStore; keyed
 * like it by "deviceId$childId$childType".
 */
public class ChannelMessageRepository {
    private static volatile ChannelMessageRepository instance;

    /**
     * The values are the objects passed to save, not copies, so setUnreadCount changes messages
     * that callers may still hold.
     */
    private final LinkedHashMap<String, UniChannelLatestMessageInfo> messages = new LinkedHashMap<>();

    public static ChannelMessageRepository getInstance() {
        if (instance == null) {
            synchronized (ChannelMessageRepository.class) {
                if (instance == null) {
                    instance = new ChannelMessageRepository();
                }
            }
        }
        return instance;
    }

    public synchronized void save(UniChannelLatestMessageInfo message) {
        if (message != null) {
            // A later message for the same channel replaces the earlier one and keeps the earlier
            // one's position. A null message is ignored.
            messages.put(ChannelLatestStore.keyOf(message), message);
        }
    }

    public synchronized void saveAll(List<UniChannelLatestMessageInfo> list) {
        if (list == null) {
            return;
        }
        for (UniChannelLatestMessageInfo message : list) {
            // save skips null elements.
            save(message);
        }
    }

    public synchronized void remove(String key) {
        messages.remove(key);
    }

    /**
     * The channel's messages have been read: its unread count goes back to 0.
     */
    public synchronized void markRead(String key) {
        setUnreadCount(key, 0);
    }

    public synchronized void setUnreadCount(String key, int count) {
        // An unknown key changes nothing.
        UniChannelLatestMessageInfo message = messages.get(key);
        if (message != null) {
            message.setUnReadCount(count);
        }
    }

    public synchronized void clear() {
        messages.clear();
    }

    /**
     * Has the same effect as clear.
     */
    public synchronized void clearCache() {
        messages.clear();
    }

    /**
     * Emits the stored list once and completes.
     */
    public Observable<List<UniChannelLatestMessageInfo>> load() {
        // Nothing is read until subscription, so each subscriber gets the contents as they are at
        // that moment.
        return Observable.create(new Observable.OnSubscribe<List<UniChannelLatestMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniChannelLatestMessageInfo>> subscriber) {
                List<UniChannelLatestMessageInfo> list;
                synchronized (ChannelMessageRepository.this) {
                    // The copy is made under the lock and emitted outside it, so a slow subscriber
                    // does not hold up writers.
                    list = new ArrayList<>(messages.values());
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }
}

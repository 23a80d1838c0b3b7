/*
 * Single process-wide entry point for alarm and channel messages, coordinating two in-memory
 * stores with backing repositories. The childType argument selects the alarm repository: a value
 * equal to the Ap ordinal goes to ApAlarmRepository, any other value to DeviceAlarmRepository.
 * Channel messages use ChannelMessageRepository. The alarm store is guarded by alarmLock and the
 * channel store by channelLock, while most repository calls run outside those locks. The two
 * observe methods read memory first and fall back to a repository.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.cache.AlarmMessageList;
import com.mm.android.messagemodule.cache.ApAlarmRepository;
import com.mm.android.messagemodule.cache.ChannelLatestStore;
import com.mm.android.messagemodule.cache.ChannelMessageRepository;
import com.mm.android.messagemodule.cache.DeviceAlarmRepository;
import com.mm.android.mobilecommon.datasource.DataSource;
import com.mm.android.mobilecommon.datasource.MemoryDataSource;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class AlarmMessageManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static AlarmMessageManager instance;
    private final Object channelLock = new Object();
    private final Object alarmLock = new Object();
    /**
     * In-memory latest message per channel, read and written only under channelLock.
     */
    private DataSource channelStore = new ChannelLatestStore();
    /**
     * In-memory alarm list, read and written only under alarmLock.
     */
    private DataSource alarmStore = new AlarmMessageList();

    private AlarmMessageManager() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static AlarmMessageManager getInstance() {
        if (instance == null) {
            synchronized (AlarmMessageManager.class) {
                if (instance == null) {
                    instance = new AlarmMessageManager();
                }
            }
        }

        return instance;
    }

    public UniAlarmMessageInfo getAlarmMessage(int childType, long id) {
        // Single lookups skip the in-memory alarm list and go straight to the repository chosen by
        // childType.
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return ApAlarmRepository.getInstance().findAlarm(id);
        } else {
            return DeviceAlarmRepository.getInstance().findAlarm(id);
        }
    }

    public List<UniAlarmMessageInfo> getAlarmMessages(final boolean order) {
        synchronized (alarmLock) {
            List<UniAlarmMessageInfo> messages = ((MemoryDataSource) alarmStore).getCache();
            // With order set, the list returned by getCache is sorted in place, newest first:
            // times 100, 300, 200 become 300, 200, 100. Without it, the cache order is kept.
            if(order) {
                Collections.sort(messages, new Comparator<UniAlarmMessageInfo>() {
                    public int compareTimes(UniAlarmMessageInfo o1, UniAlarmMessageInfo o2) {
                        Long value1 = o1.getTime();
                        Long value2 = o2.getTime();
                        return value2.compareTo(value1);
                    }

                    @Override
                    public int compare(UniAlarmMessageInfo o1, UniAlarmMessageInfo o2) {
                        return compareTimes(o1, o2);
                    }
                });
            }
            return messages;
        }
    }

    /**
     * Served from the in-memory channel store only, optionally sorted newest first with the same
     * comparison as getAlarmMessages.
     */
    public List<UniChannelLatestMessageInfo> getChannelMessages(final boolean order, boolean excludeDefender) {
        synchronized (channelLock) {
            List<UniChannelLatestMessageInfo> messages = ((MemoryDataSource) channelStore).getCache();
            if (excludeDefender) {
                List<UniChannelLatestMessageInfo> list = new ArrayList<>();
                for (UniChannelLatestMessageInfo message : messages) {
                    if ("1000000000".equalsIgnoreCase(message.getChildId()) ||
                            ProviderFactory.getOldDeviceCacheProvider().containsDevice(message.getUuid())) {
                        continue;
                    }

                    list.add(message);
                }

                messages.removeAll(list);
            }


            if(order) {
                Collections.sort(messages, new Comparator<UniChannelLatestMessageInfo>() {
                    public int compareTimes(UniChannelLatestMessageInfo o1, UniChannelLatestMessageInfo o2) {
                        Long value1 = o1.getTime();
                        Long value2 = o2.getTime();
                        return value2.compareTo(value1);
                    }

                    @Override
                    public int compare(UniChannelLatestMessageInfo o1, UniChannelLatestMessageInfo o2) {
                        return compareTimes(o1, o2);
                    }
                });
            }
            return messages;
        }
    }

    /**
     * Only the repository branch uses the device, channel and time arguments; the memory branch
     * returns the whole in-memory list.
     */
    public Observable<List<UniAlarmMessageInfo>> observeAlarmMessages(final int childType, final String deviceId, final String deviceChannel,
                                                                      final String startTime, final String endTime) {
        Observable<List<UniAlarmMessageInfo>> remoteObservable = Observable.create(new Observable.OnSubscribe<List<UniAlarmMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniAlarmMessageInfo>> subscriber) {
                // Emits one list and does not complete on its own; first() ends the stream after
                // that item.
                if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
                    subscriber.onNext(ApAlarmRepository.getInstance().queryList(deviceId, deviceChannel, startTime, endTime));
                } else {
                    subscriber.onNext(DeviceAlarmRepository.getInstance().queryList(deviceId, deviceChannel, startTime, endTime));
                }
            }
        });

        // Emits the sorted memory list only when it is non-empty; completing empty lets concat
        // move on to the repository query.
        Observable<List<UniAlarmMessageInfo>> memoryObservable = Observable.create(new Observable.OnSubscribe<List<UniAlarmMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniAlarmMessageInfo>> subscriber) {
                List<UniAlarmMessageInfo> messageInfos = AlarmMessageManager.this.getAlarmMessages(true);
                if (messageInfos.size() != 0) {
                    subscriber.onNext(messageInfos);
                } else {
                    subscriber.onCompleted();
                }
            }
        });

        // concat subscribes to the repository only after memory completes, and first() keeps the
        // first list and unsubscribes. A non-empty memory list therefore means no repository query
        // runs.
        return Observable.concat(memoryObservable, remoteObservable).first();
    }

    /**
     * The in-memory flag is updated first, then the repository chosen by childType.
     */
    public void setHandleResult(int childType, long id, int result) {
        synchronized (alarmLock) {
            ((AlarmMessageList)alarmStore).updateQueryFlag(id, result);
        }

        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            ApAlarmRepository.getInstance().setHandleResult(id, result);
        } else {
            DeviceAlarmRepository.getInstance().setHandleResult(id, result);
        }
    }

    /**
     * The same list goes into the memory store and then to the repository chosen by childType.
     */
    public void addAlarmMessages(final int childType, List<UniAlarmMessageInfo> messages) {
        synchronized (alarmLock) {
            ((AlarmMessageList)alarmStore).add(messages);
        }

        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            ApAlarmRepository.getInstance().addAll(messages);
        } else {
            DeviceAlarmRepository.getInstance().addAll(messages);
        }
    }

    /**
     * Takes no childType: it writes only to DeviceAlarmRepository, under alarmLock, and does not
     * touch the in-memory alarm list.
     */
    public void updateAlarmMessage(long id, UniAlarmMessageInfo information) {
        synchronized (alarmLock) {
            DeviceAlarmRepository.getInstance().update(id, information);
        }
    }

    /**
     * The repository is written before the memory store, the reverse of the order in
     * saveChannelMessages.
     */
    public void addChannelMessage(UniChannelLatestMessageInfo message) {
        ChannelMessageRepository.getInstance().save(message);
        synchronized (channelLock) {
            ((ChannelLatestStore)channelStore).add(message);
        }
    }

    /**
     * Removes by device id from the repository first, then from the memory store.
     */
    public void removeChannelMessages(String deviceId) {
        ChannelMessageRepository.getInstance().remove(deviceId);
        synchronized (channelLock) {
            ((ChannelLatestStore)channelStore).remove(deviceId);
        }
    }

    /**
     * The count passed to the repository is the value returned by the memory store, which may
     * differ from the caller's argument.
     */
    public void setChannelUnreadCount(String deviceId, int count) {
        synchronized (channelLock) {
            count = ((ChannelLatestStore)channelStore).setUnreadCount(deviceId, count);
        }
        ChannelMessageRepository.getInstance().setUnreadCount(deviceId, count);
    }

    /**
     * Memory is saved first through the generic DataSource save, then the repository receives the
     * same list.
     */
    public void saveChannelMessages(List<UniChannelLatestMessageInfo> messages) {
        synchronized (channelLock) {
            channelStore.save(messages);
        }
        ChannelMessageRepository.getInstance().saveAll(messages);
    }

    /**
     * Removing, marking and querying alarms go only to the repository chosen by childType; the
     * in-memory stores are left as they are.
     */
    public boolean removeAlarmMessage(final int childType, final String deviceId) {
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return ApAlarmRepository.getInstance().remove(deviceId);
        } else {
            return DeviceAlarmRepository.getInstance().remove(deviceId);
        }
    }

    public boolean markAlarmMessage(final int childType, final String deviceId, final String dvrId) {
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return ApAlarmRepository.getInstance().mark(deviceId, dvrId);
        } else {
            return DeviceAlarmRepository.getInstance().mark(deviceId, dvrId);
        }
    }

    public List<UniAlarmMessageInfo> queryAlarmMessages(final int childType, final String deviceId, final String deviceChannel,
                                                           final String startTime, final String endTime) {
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return ApAlarmRepository.getInstance().queryList(deviceId, deviceChannel, startTime, endTime);
        } else {
            return DeviceAlarmRepository.getInstance().queryList(deviceId, deviceChannel, startTime, endTime);
        }
    }

    /**
     * Clears the three repositories only; the in-memory channel and alarm stores keep their
     * contents until clearCache or clearAlarmMessages runs.
     */
    public void clearAllMessages() {
        ChannelMessageRepository.getInstance().clear();
        ApAlarmRepository.getInstance().clear();
        DeviceAlarmRepository.getInstance().clear();
    }

    public void deleteAlarmMessages(final int childType, final List<Long> ids) {
        synchronized (alarmLock) {
            ((AlarmMessageList)alarmStore).markRead(ids);
        }

        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            ApAlarmRepository.getInstance().delete(ids);
        } else {
            DeviceAlarmRepository.getInstance().delete(ids);
        }
    }

    public void markChannelRead(String deviceId) {
        ChannelMessageRepository.getInstance().markRead(deviceId);
        synchronized (channelLock) {
            ((ChannelLatestStore)channelStore).markRead(deviceId);
        }
    }

    /**
     * The in-memory channel store is always cleared, the repository cache only when persistent is
     * true. The alarm store is not touched.
     */
    public void clearCache(boolean persistent) {
        if (persistent) {
            ChannelMessageRepository.getInstance().clearCache();
        }

        synchronized (channelLock) {
            channelStore.clear();
        }
    }

    /**
     * Returns a single match from the repository chosen by childType; hasAlarmMessage builds on it
     * with both time bounds null.
     */
    public UniAlarmMessageInfo queryAlarmMessage(final int childType, final String deviceId, final String deviceChannel,
                                                   final String startTime, final String endTime) {
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            return ApAlarmRepository.getInstance().queryOne(deviceId, deviceChannel, startTime, endTime);
        } else {
            return DeviceAlarmRepository.getInstance().queryOne(deviceId, deviceChannel, startTime, endTime);
        }
    }

    /**
     * Emits the memory store's result and falls back to the repository load only if the memory
     * load completes without emitting.
     */
    public Observable<List<UniChannelLatestMessageInfo>> observeChannelMessages() {
        synchronized (channelLock) {
            return Observable.concat(channelStore.load(), ChannelMessageRepository.getInstance().load()).first();
        }
    }

    /**
     * Same memory-then-repository order as addAlarmMessages.
     */
    public void updateAlarmMessages(final int childType, List<UniAlarmMessageInfo> messages) {
        synchronized (alarmLock) {
            ((AlarmMessageList)alarmStore).update(messages);
        }

        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            ApAlarmRepository.getInstance().update(messages);
        } else {
            DeviceAlarmRepository.getInstance().update(messages);
        }
    }

    public void clearAlarmMessages() {
        synchronized (alarmLock) {
            alarmStore.clear();
        }
    }

    /**
     * Clears the whole in-memory alarm list, not just the filtered messages, before the repository
     * deletes by filter.
     */
    public void deleteAlarmMessagesByFilter(final int childType, final String deviceId, final String deviceChannel,
                                                final String startTime, final String endTime) {
        synchronized (alarmLock) {
            alarmStore.clear();
        }

        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            ApAlarmRepository.getInstance().deleteByFilter(deviceId, deviceChannel, startTime, endTime);
        } else {
            DeviceAlarmRepository.getInstance().deleteByFilter(deviceId, deviceChannel, startTime, endTime);
        }
    }

    /**
     * Queries the repository, then makes that result the new in-memory alarm list; the same list
     * object is returned to the caller.
     */
    public List<UniAlarmMessageInfo> reloadAlarmMessages(final int childType, final String deviceId, final String deviceChannel,
                                                            final String startTime, final String endTime) {
        List<UniAlarmMessageInfo> messages = queryAlarmMessages(childType, deviceId, deviceChannel, startTime, endTime);

        AlarmMessageManager.getInstance().replaceAlarmMessages(messages);
        return messages;
    }

    /**
     * Clearing first means the store holds only the given messages afterwards rather than adding
     * to what was there.
     */
    public void replaceAlarmMessages(List<UniAlarmMessageInfo> messages) {
        clearAlarmMessages();
        synchronized (alarmLock) {
            ((AlarmMessageList)alarmStore).add(messages);
        }
    }

    /**
     * Whether any alarm message of the channel (or Ap) is stored.
     */
    public boolean hasAlarmMessage(final int childType, final String deviceId, final String deviceChannel) {
        return queryAlarmMessage(childType, deviceId, deviceChannel, null, null) != null;
    }
}

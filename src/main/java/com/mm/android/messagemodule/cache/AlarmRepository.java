/*
 * Keeps alarm messages in one insertion-ordered map from message id to message. Every public
 * method is synchronized on the repository, so calls from different threads run one at a time.
 * Filtered reads go through matches and parseTime and return new lists sorted newest first. The
 * read-state and handle-result changes alter stored message objects in place, while the add,
 * update and removal paths change which messages the map holds.
 */
package com.mm.android.messagemodule.cache;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Local store of alarm messages, keyed by message id, shared by the device (channel) and
 * peripheral (Ap) alarm repositories. Times in filters are "yyyy-MM-dd HH:mm:ss" (or
 * "yyyyMMdd'T'HHmmss") strings, message times are milliseconds; a null or empty bound leaves that
 * side open.
 */
public class AlarmRepository {
    /**
     * The formats are tried in this order. A bound that fits neither format is treated as open.
     */
    private static final String[] TIME_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyyMMdd'T'HHmmss"};

    /**
     * Putting an existing id again replaces the message but keeps its original position, because
     * LinkedHashMap orders by first insertion.
     */
    private final LinkedHashMap<Long, UniAlarmMessageInfo> messages = new LinkedHashMap<>();

    public synchronized UniAlarmMessageInfo findAlarm(long id) {
        return messages.get(id);
    }

    public synchronized List<UniAlarmMessageInfo> queryList(String deviceId, String childId, String startTime, String endTime) {
        // Open bounds become Long.MIN_VALUE and Long.MAX_VALUE. For example, an empty start with a
        // parsed end keeps every matching message up to and including that end.
        long start = parseTime(startTime, Long.MIN_VALUE);
        long end = parseTime(endTime, Long.MAX_VALUE);
        List<UniAlarmMessageInfo> result = new ArrayList<>();
        for (UniAlarmMessageInfo info : messages.values()) {
            if (matches(info, deviceId, childId) && info.getTime() >= start && info.getTime() <= end) {
                result.add(info);
            }
        }
        // newest first
        Collections.sort(result, new Comparator<UniAlarmMessageInfo>() {
            @Override
            public int compare(UniAlarmMessageInfo o1, UniAlarmMessageInfo o2) {
                // Sorts descending by time. Collections.sort is stable, so messages with equal
                // times keep their map order.
                return Long.valueOf(o2.getTime()).compareTo(o1.getTime());
            }
        });
        return result;
    }

    public synchronized UniAlarmMessageInfo queryOne(String deviceId, String childId, String startTime, String endTime) {
        List<UniAlarmMessageInfo> result = queryList(deviceId, childId, startTime, endTime);
        // Returns the newest matching message, or null when none match.
        return result.isEmpty() ? null : result.get(0);
    }

    public synchronized void addAll(List<UniAlarmMessageInfo> list) {
        if (list == null) {
            return;
        }
        for (UniAlarmMessageInfo info : list) {
            // Elements must not be null, because each one's own id becomes its map key.
            messages.put(info.getId(), info);
        }
    }

    public synchronized void update(long id, UniAlarmMessageInfo info) {
        if (info != null) {
            // The message is stored under the id passed in, even if that id differs from
            // info.getId(). A null info changes nothing.
            messages.put(id, info);
        }
    }

    public synchronized void update(List<UniAlarmMessageInfo> list) {
        addAll(list);
    }

    /**
     * Marks every message of the device's child (channel or Ap) read; true when any was unread.
     */
    public synchronized boolean mark(String deviceId, String childId) {
        boolean changed = false;
        for (UniAlarmMessageInfo info : messages.values()) {
            // Empty filters match everything, so mark(null, null) marks every stored message read.
            if (matches(info, deviceId, childId) && info.getReadType() != UniMessageInfo.ReadType.Readed) {
                info.setReadType(UniMessageInfo.ReadType.Readed);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Removes every message of the device; true when any was removed.
     */
    public synchronized boolean remove(String deviceId) {
        // Ids are gathered first and removed afterwards, because removing from the map while
        // iterating its values would throw ConcurrentModificationException.
        List<Long> ids = new ArrayList<>();
        for (UniAlarmMessageInfo info : messages.values()) {
            // A null child filter takes every child of the device. An empty deviceId matches every
            // message and so empties the store.
            if (matches(info, deviceId, null)) {
                ids.add(info.getId());
            }
        }
        for (Long id : ids) {
            messages.remove(id);
        }
        return !ids.isEmpty();
    }

    /**
     * The messages have been handled by the user: they stay stored, marked read (the in-memory
     * list marks the same ids read, see AlarmMessageManager.deleteAlarmMessages).
     */
    public synchronized void delete(List<Long> ids) {
        if (ids == null) {
            return;
        }
        // A null list is ignored, and ids that are not stored are skipped.
        for (Long id : ids) {
            UniAlarmMessageInfo info = messages.get(id);
            if (info != null) {
                info.setReadType(UniMessageInfo.ReadType.Readed);
            }
        }
    }

    public synchronized void deleteByFilter(String deviceId, String childId, String startTime, String endTime) {
        // queryList returns a separate list, so removing from the map inside this loop is allowed.
        // Its lock is the same re-entrant monitor already held.
        for (UniAlarmMessageInfo info : queryList(deviceId, childId, startTime, endTime)) {
            messages.remove(info.getId());
        }
    }

    public synchronized void setHandleResult(long id, int result) {
        UniAlarmMessageInfo info = messages.get(id);
        if (info != null) {
            // The result is kept as the message's query flag. An unknown id is ignored.
            info.setQueryFlag(result);
        }
    }

    public synchronized void clear() {
        messages.clear();
    }

    private static boolean matches(UniAlarmMessageInfo info, String deviceId, String childId) {
        // equals is called on the filter, so a message with a null id does not throw; it just
        // fails to match a non-empty filter.
        return (TextUtils.isEmpty(deviceId) || deviceId.equals(info.getDeviceId()))
                && (TextUtils.isEmpty(childId) || childId.equals(info.getChildId()));
    }

    private static long parseTime(String time, long defaultValue) {
        if (TextUtils.isEmpty(time)) {
            return defaultValue;
        }
        for (String format : TIME_FORMATS) {
            try {
                // Each call builds its own formatter, which uses the default time zone. A
                // ParseException falls through to the next format.
                return new SimpleDateFormat(format, Locale.US).parse(time).getTime();
            } catch (ParseException e) {
                // try the next format
            }
        }
        // Neither format fits, so the bound stays open.
        return defaultValue;
    }
}

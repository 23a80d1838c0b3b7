/*
 * Keeps alarm messages in memory keyed by message id, in insertion order, by extending
 * LinkedHashMap. Writers and the list rebuild take a private lock. mList is a single reused list
 * that getAlarmMessageList refills from the map's values and returns. Every caller therefore gets
 * the same list instance, which later rebuilds or clear change under it. Removals by id rebuild
 * that list at once.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AlarmMessageFactory extends LinkedHashMap<Long, AlarmEntry> {
    private static final long serialVersionUID = 1L;
    private final Object lock = new Object();
    private volatile ArrayList<UniAlarmMessageInfo> mList = new ArrayList<UniAlarmMessageInfo>();

    private void del(final long id) {
        synchronized (lock) {
            this.remove(id);
        }
    }

    /**
     * Re-adding an existing id replaces its entry but keeps the key's original position, because
     * LinkedHashMap keeps insertion order on a repeated put. Always returns true.
     */
    public boolean add(UniAlarmMessageInfo message) {
        AlarmEntry entry = new AlarmEntry();
        entry.message = message;
        synchronized (lock) {
            this.put(message.getId(), entry);
        }
        return true;
    }

    public boolean add(List<UniAlarmMessageInfo> messages) {
        for (UniAlarmMessageInfo message : messages) {
            add(message);
        }
        return true;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
            mList.clear();
        }
    }

    /**
     * Unknown ids are simply not found by remove; the list is rebuilt afterwards so mList no
     * longer holds deleted messages.
     */
    public boolean del(List<Long> ids) {
        for (long id : ids) {
            del(id);
        }
        getAlarmMessageList();
        return true;
    }

    public UniAlarmMessageInfo getAlarmMessageInfo(long id) throws BusinessException {
        if (!this.containsKey(id)) {
            // An absent id throws instead of returning null, so callers need not null-check the
            // result.
            throw new BusinessException(4003);
        }
        AlarmEntry outplus = this.get(id);
        return outplus.message;
    }

    public ArrayList<UniAlarmMessageInfo> getAlarmMessageList() {
        synchronized (lock) {
            mList.clear();
            for (AlarmEntry entity : this.values()) {
                mList.add(entity.message);
            }
        }
        return mList;
    }

    public UniAlarmMessageInfo getLastAlarmMessageInfo() throws BusinessException {
        Set<Long> set = super.keySet();
        // Takes the last key in insertion order. An empty map throws BusinessException.
        if (set.isEmpty()) {
            throw new BusinessException(4003);
        }
        long lastkey = (Long) set.toArray()[set.size() - 1];
        return getAlarmMessageInfo(lastkey);
    }

    /**
     * Returns false only when the id is unknown. The message object is changed in place, so anyone
     * holding it, including mList, sees the new read state.
     */
    public boolean mark(long id) {
        synchronized (lock) {
            AlarmEntry outplus = this.get(id);
            if (outplus == null) {
                return false;
            } else {
                outplus.message.setReadType(UniMessageInfo.ReadType.Readed);
                return true;
            }
        }
    }

    /**
     * Individual misses are ignored; the result is always true.
     */
    public boolean mark(List<Long> ids) {
        for (long id : ids) {
            mark(id);
        }
        return true;
    }

    public boolean markAll() {
        synchronized (lock) {
            Collection<AlarmEntry> infos = super.values();
            for (AlarmEntry info : infos) {
                info.message.setReadType(UniMessageInfo.ReadType.Readed);
            }
        }
        return true;
    }
}

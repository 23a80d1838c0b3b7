/*
 * Keeps alarm messages in the in-memory list inherited from MemoryDataSource and looks them up by
 * id with linear scans. Callers find a message, overwrite its query flag, mark messages read, and
 * add or replace entries; each id lookup acts on the first matching message only.
 */
package com.mm.android.messagemodule.cache;

import com.mm.android.mobilecommon.datasource.MemoryDataSource;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.List;

public class AlarmMessageList extends MemoryDataSource<UniAlarmMessageInfo, UniAlarmMessageInfo> {

    public UniAlarmMessageInfo findById(long id) {
        if (this.cache.size() == 0) {
            return null;
        }
        for (UniAlarmMessageInfo uniAlarmMessageInfo : this.cache) {
            if (uniAlarmMessageInfo.getId() == id) {
                return uniAlarmMessageInfo;
            }
        }
        return null;
    }

    /**
     * Overwrites the whole flag rather than setting single bits as the MessageManager helpers do;
     * an id not in the cache is ignored.
     */
    public void updateQueryFlag(long id, int flag) {
        if (this.cache.size() != 0) {
            for (UniAlarmMessageInfo uniAlarmMessageInfo : this.cache) {
                if (uniAlarmMessageInfo.getId() == id) {
                    uniAlarmMessageInfo.setQueryFlag(flag);
                    return;
                }
            }
        }
    }

    /**
     * Returns true when a message with the same id is cached, deleting that entry when remove is
     * set. Returning straight after the removal means the loop never advances over the modified
     * list.
     */
    @Override
    public boolean prepare(UniAlarmMessageInfo uniAlarmMessageInfo, boolean remove) {
        for (UniAlarmMessageInfo cached : getCache()) {
            if (cached.getId() == uniAlarmMessageInfo.getId()) {
                if (remove) {
                    this.cache.remove(cached);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * For each id, marks the first cached message with that id as read; ids not in the cache are
     * skipped. The work grows with the number of ids times the cache size.
     */
    public void markRead(List<Long> ids) {
        if (this.cache.size() != 0) {
            for (Long messageId : ids) {
                long idValue = messageId.longValue();
                for (UniAlarmMessageInfo uniAlarmMessageInfo : this.cache) {
                    if (uniAlarmMessageInfo.getId() == idValue) {
                        uniAlarmMessageInfo.setReadType(UniMessageInfo.ReadType.Readed);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds the messages, replacing any cached one with the same id.
     */
    public synchronized void add(List<UniAlarmMessageInfo> messages) {
        save(messages);
    }

    /**
     * Replaces the cached entries of these messages; messages not cached are skipped.
     */
    public synchronized void update(List<UniAlarmMessageInfo> messages) {
        for (UniAlarmMessageInfo message : messages) {
            for (int i = 0; i < this.cache.size(); i++) {
                if (this.cache.get(i).getId() == message.getId()) {
                    this.cache.set(i, message);
                    break;
                }
            }
        }
    }
}

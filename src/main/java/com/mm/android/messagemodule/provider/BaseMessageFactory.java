package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Message cache keyed by message id, kept in the order the messages were added (server order,
 * newest first). A message with an id already cached replaces the old entry in place.
 */
public class BaseMessageFactory<T extends UniMessageInfo> extends LinkedHashMap<Long, T> {
    private static final long serialVersionUID = 1L;

    public void add(List<T> messages) {
        if (messages == null) {
            return;
        }
        for (T message : messages) {
            put(message.getId(), message);
        }
    }

    public List<T> getList() {
        return new ArrayList<>(values());
    }

    /**
     * The message added last, which is the oldest one fetched so far; null when empty.
     */
    public T getLastMsg() {
        T last = null;
        for (T message : values()) {
            last = message;
        }
        return last;
    }

    public boolean containsKey(List<Long> ids) {
        for (Long id : ids) {
            if (containsKey(id)) {
                return true;
            }
        }
        return false;
    }

    public void remove(List<Long> ids) {
        for (Long id : ids) {
            remove(id);
        }
    }
}

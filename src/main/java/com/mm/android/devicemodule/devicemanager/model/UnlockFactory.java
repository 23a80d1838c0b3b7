/*
 * Collects unlock records from successive add calls, in the order they arrive, until clear empties
 * them. getUnlockRecordInfoList returns a new list, so changes made to it never reach the held
 * records.
 */
package com.mm.android.devicemodule.devicemanager.model;

import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock record pages AccessRecordManager has loaded so far, in load order.
 */
class UnlockFactory {
    /**
     * Holds records from every page added since the last clear, earlier pages first.
     */
    private final List<ApUnlockRecordInfo> unlockRecordInfoList = new ArrayList<>();

    boolean isEmpty() {
        return unlockRecordInfoList.isEmpty();
    }

    void add(List<ApUnlockRecordInfo> page) {
        unlockRecordInfoList.addAll(page);
    }

    void clear() {
        unlockRecordInfoList.clear();
    }

    List<ApUnlockRecordInfo> getUnlockRecordInfoList() {
        return new ArrayList<>(unlockRecordInfoList);
    }
}

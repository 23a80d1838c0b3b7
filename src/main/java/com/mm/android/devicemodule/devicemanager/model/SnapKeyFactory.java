/*
 * Collects snap key records from successive add calls, in the order they arrive, until clear
 * empties them. getSnapKeyInfoList returns a new list, so changes to it never reach the held
 * records.
 */
package com.mm.android.devicemodule.devicemanager.model;

import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The snap key pages AccessRecordManager has loaded so far, in load order.
 */
class SnapKeyFactory {
    /**
     * Holds records from every page added since the last clear, earlier pages first.
     */
    private final List<ApSnapKeyInfo> snapKeyInfoList = new ArrayList<>();

    boolean isEmpty() {
        return snapKeyInfoList.isEmpty();
    }

    void add(List<ApSnapKeyInfo> page) {
        snapKeyInfoList.addAll(page);
    }

    void clear() {
        snapKeyInfoList.clear();
    }

    List<ApSnapKeyInfo> getSnapKeyInfoList() {
        return new ArrayList<>(snapKeyInfoList);
    }
}

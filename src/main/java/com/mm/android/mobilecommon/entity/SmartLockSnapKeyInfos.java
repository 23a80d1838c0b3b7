/*
 * Holds a list of SmartLockSnapKeyInfo entries and a count of unused keys. The list has a getter
 * and setter, the count only a setter.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;
public class SmartLockSnapKeyInfos extends DataInfo {
    private List<SmartLockSnapKeyInfo> k5SnapKeyList;
    /**
     * Stored as given, not worked out from the list, so the two can disagree.
     */
    private int unUsedKeyCount;

    public List<SmartLockSnapKeyInfo> getK5SnapKeyList() {
        return k5SnapKeyList;
    }

    public void setK5SnapKeyList(List<SmartLockSnapKeyInfo> k5SnapKeyList) {
        this.k5SnapKeyList = k5SnapKeyList;
    }

    public void setUnUsedKeyCount(int unUsedKeyCount) {
        this.unUsedKeyCount = unUsedKeyCount;
    }
}

/*
 * Holds one unlock record: a name, the DHDevice.KeyType that was used (card, fingerPrint or
 * password), a numeric record id and the unlock time kept as a string rather than a number. Only
 * the type can be set here.
 */
package com.mm.android.mobilecommon.entity.civil.ag;

import com.mm.android.mobilecommon.entity.device.DHDevice.KeyType;
import com.mm.android.mobilecommon.entity.DataInfo;

public class ApUnlockRecordInfo extends DataInfo {
    private String name;
    private KeyType type;
    private long unlockRecordId;
    private String unlockTime;

    public String getName() {
        return name;
    }

    public KeyType getType() {
        return type;
    }

    public long getUnlockRecordId() {
        return unlockRecordId;
    }

    public String getUnlockTime() {
        return unlockTime;
    }

    public void setType(KeyType type) {
        this.type = type;
    }
}

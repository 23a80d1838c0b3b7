package com.mm.android.mobilecommon.entity.civil.ag;

import com.mm.android.mobilecommon.entity.DataInfo;

public class ApUnlockRecordInfo extends DataInfo {
    private String name;
    private String type;
    private String unlockRecordId;
    private String unlockTime;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUnlockRecordId() {
        return unlockRecordId;
    }

    public String getUnlockTime() {
        return unlockTime;
    }
}

package com.mm.android.mobilecommon.entity.civil.ag;

import com.mm.android.mobilecommon.entity.DataInfo;

public class ApSnapKeyInfo extends DataInfo {
    public enum SnapKeyStatus {
        Expired,
        Unused,
        Used;
    }
    private String expiredTime;
    private String snapKey;
    private String snapKeyRecordId;
    private String status;
    private String unUsedTime;
    private String usedTime;

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getSnapKey() {
        return snapKey;
    }

    public String getSnapKeyRecordId() {
        return snapKeyRecordId;
    }

    public String getStatus() {
        return status;
    }

    public String getUnUsedTime() {
        return unUsedTime;
    }

    public String getUsedTime() {
        return usedTime;
    }
}

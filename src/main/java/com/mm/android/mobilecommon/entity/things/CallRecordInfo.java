package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class CallRecordInfo extends DataInfo {
    public enum CallStatus {
        answer,
        call;
    }
    private String callRecordId;
    private String localTime;
    private CallStatus status;

    public String getCallRecordId() {
        return callRecordId;
    }

    public String getLocalTime() {
        return localTime;
    }

    public CallStatus getStatus() {
        return status;
    }

    public void setStatus(CallStatus status) {
        this.status = status;
    }
    private String title;

    public void setCallRecordId(String callRecordId) {
        this.callRecordId = callRecordId;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

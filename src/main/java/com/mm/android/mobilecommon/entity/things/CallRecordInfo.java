/*
 * One call record: its numeric id, local time text, title, and a status of answer or call. The id
 * can be set either as a long or from text. The text setter parses the value and falls back to 0.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class CallRecordInfo extends DataInfo {
    public enum CallStatus {
        answer,
        call;
    }
    private long callRecordId;
    private String localTime;
    private CallStatus status;

    public long getCallRecordId() {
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

    /**
     * The platform gives the value as text; text that is not a number gives 0.
     */
    public void setCallRecordId(String callRecordId) {
        // Long.parseLong throws NumberFormatException for null, text that is not a number, and
        // values out of long range. So "12" gives 12, while null or "12a" gives 0.
        try {
            this.callRecordId = Long.parseLong(callRecordId);
        } catch (NumberFormatException e) {
            this.callRecordId = 0;
        }
    }

    public void setCallRecordId(long callRecordId) {
        this.callRecordId = callRecordId;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

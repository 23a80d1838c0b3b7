/*
 * Holds push notification settings: a status code, a list of receive time strings, and the
 * language, sound, time format and timezone offset as text. Only receiveTime and status have
 * getters.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.List;
import com.mm.android.mobilecommon.entity.DataInfo;

public class UniPushConfigInfo extends DataInfo {
    /**
     * Stored as passed and not copied, so changes to the caller's list show through.
     */
    private List<String> receiveTime;
    private int status;

    public List<String> getReceiveTime() {
        return receiveTime;
    }

    public int getStatus() {
        return status;
    }

    public void setReceiveTime(List<String> receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    private String language;
    private String sound;
    private String timeFormat;
    private String timezoneOffset;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setTimezoneOffset(String timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }
}
